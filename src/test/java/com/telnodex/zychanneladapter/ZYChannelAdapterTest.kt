/*
 * Checks ZYChannelAdapter.createChannelAdapterByFlavorName: "nochannel" gives null, while "dk"
 * gives an adapter. The dk adapter's market package must be com.duoku.gamesearch, and its pay
 * fails straight away with no DKPlatform setup.
 */
package com.telnodex.zychanneladapter

import android.app.Activity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ZYChannelAdapterTest {
    @Test
    fun aFlavourNameGivesItsChannelsAdapter() {
        assertNull(ZYChannelAdapter.createChannelAdapterByFlavorName("nochannel"))
        val adapter = ZYChannelAdapter.createChannelAdapterByFlavorName("dk")
        assertEquals("com.duoku.gamesearch", adapter.marketPackageName())

        val product = ZYChannelAdapter.ProductInfo().apply { productId = "gems"; amount = 6; title = "Gems" }
        var result: String? = null
        // result is read as soon as pay returns, so the callback has to run before pay returns.
        adapter.pay(Robolectric.buildActivity(Activity::class.java).setup().get(), product, object : ZYChannelAdapter.PayCallback {
            override fun onSuccess(productInfo: ZYChannelAdapter.ProductInfo) { result = "paid" }
            override fun onFailure(productInfo: ZYChannelAdapter.ProductInfo, message: String) { result = message }
        })
        assertEquals("购买失败", result) // the channel's SDK stand-in answers unpaid
    }
}
