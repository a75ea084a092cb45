/*
 * Tests ZYChannelAdapterDk against DKPlatform, whose finishLogin and setUnpaidStatus let a test
 * decide what the SDK answers. In the first test the callback is set on one adapter through
 * initLogin while the login runs through a second instance. Both the callback and uid must
 * therefore reach the first adapter, and only once finishLogin is called. The second test logs in
 * through login and then pays while an unpaid status is set, expecting onFailure with that
 * status's message.
 */
package com.telnodex.zychanneladapter

import android.app.Activity
import com.duoku.platform.single.DKPlatform
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ZYChannelAdapterDkTest {
    @Test
    fun loginSucceedsOnlyWhenTheSdkAnswers() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val adapter = ZYChannelAdapterDk()
        var result: String? = null
        adapter.initLogin(activity, object : ZYChannelAdapter.LoginCallback {
            override fun onSuccess() {
                result = "ok"
            }

            override fun onFailure(message: String?) {
                result = message
            }
        })
        // The channel logs in through a new adapter, as ImlChannel.login does.
        ZYChannelAdapterDk().loginAccount(activity)
        // Before the SDK answers, neither callback has run and no uid is known.
        assertNull(result)
        assertNull(adapter.uid)

        DKPlatform.finishLogin("u1", "token", "oauth")
        assertEquals("ok", result)
        // The uid shows up on the first adapter even though the login call went through another
        // instance.
        assertEquals("u1", adapter.uid)
    }

    @Test
    fun loginAndPayTellTheirOwnCallbacks() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val adapter = ZYChannelAdapterDk()
        var login: String? = null
        adapter.login(activity, object : ZYChannelAdapter.LoginCallback {
            override fun onSuccess() { login = "ok" }
            override fun onFailure(message: String?) { login = message }
        })
        DKPlatform.finishLogin("u2", "token", "oauth")
        assertEquals("ok", login)

        // The player cancels in the pay centre: the purchase fails, and its caller is told so.
        DKPlatform.setUnpaidStatus(3012)
        var pay: String? = null
        val product = ZYChannelAdapter.ProductInfo().apply { productId = "gems"; amount = 6; title = "Gems" }
        try {
            adapter.pay(activity, product, object : ZYChannelAdapter.PayCallback {
                override fun onSuccess(productInfo: ZYChannelAdapter.ProductInfo) { pay = "paid" }
                override fun onFailure(productInfo: ZYChannelAdapter.ProductInfo, message: String) { pay = message }
            })
        } finally {
            DKPlatform.setUnpaidStatus(3011)
        }
        // The failure message has to be the exact string pay reports for the status set above.
        assertEquals("玩家取消支付", pay)
    }
}
