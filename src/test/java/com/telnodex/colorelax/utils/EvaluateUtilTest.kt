/*
 * Checks EvaluateUtil.toMarketplace under Robolectric on SDK 35 with the manifest channel read as
 * "baidu". It must start an ACTION_VIEW for the market details URI of com.telnodex.colorelax with
 * no package set. When Robolectric checks activities and none matches, it must return without
 * throwing and leave no started activity recorded.
 */
package com.telnodex.colorelax.utils

import android.app.Application
import android.content.Intent
import android.os.Build
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class EvaluateUtilTest {

    @Test
    fun toMarketplaceOpensThisAppInTheMarketOnSdk35() {
        val app: Application = RuntimeEnvironment.getApplication()
        assertEquals(35, Build.VERSION.SDK_INT)
        assertEquals("baidu", ManifestUtils.getChannelName(app))

        EvaluateUtil.toMarketplace(app)

        val intent = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals("market://details?id=com.telnodex.colorelax", intent.dataString)
        // With no package set, any installed market app can take the intent.
        assertNull(intent.`package`)
    }

    @Test
    fun toMarketplaceWithNoMarketAppLeavesTheCallerRunning() {
        val app: Application = RuntimeEnvironment.getApplication()
        // With checking on, startActivity throws when no activity resolves, so this test passes
        // only if toMarketplace returns normally.
        shadowOf(app).checkActivities(true)

        EvaluateUtil.toMarketplace(app)

        assertNull(shadowOf(app).nextStartedActivity)
    }
}
