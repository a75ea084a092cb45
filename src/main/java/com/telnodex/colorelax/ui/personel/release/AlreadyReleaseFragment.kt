/*
 * Lists the signed-in user's published works through GalleryListFragment's request, keyed by the
 * user's uid. A receiver is registered while the view exists and restarts the list from the first
 * page on each login action.
 */
package com.telnodex.colorelax.ui.personel.release

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.telnodex.colorelax.Definition
import com.telnodex.colorelax.network.RequestGallery
import com.telnodex.colorelax.ui.gallery.GalleryListFragment
import com.telnodex.colorelax.ui.login.LoginReceiver
import com.telnodex.colorelax.ui.login.LoginUtils

/**
 * The signed-in user's published works, loaded again at each login or logout.
 */
class AlreadyReleaseFragment : GalleryListFragment() {

    private val loginReceiver = object : LoginReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // Paging goes back to page 0, so the reload starts over for the new or absent user.
            pageNum = 0
            requestData()
        }
    }

    override val requestType get() = RequestGallery.ParamType.works

    /**
     * With nobody signed in, the request id is an empty string.
     */
    override val requestId get() = Definition.USER_BEAN?.data?.auth?.uid ?: ""

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        loginReceiver.register(context!!, IntentFilter(LoginUtils.LOGIN_ACTION))
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDestroyView() {
        // Undoes the registration made in onCreateView, so each view lifetime has one
        // registration.
        context!!.unregisterReceiver(loginReceiver)
        super.onDestroyView()
    }
}
