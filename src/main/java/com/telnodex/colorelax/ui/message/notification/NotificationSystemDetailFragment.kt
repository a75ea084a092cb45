/*
 * Shows a system notification's page in a WebView. newInstance stores the URL in the arguments
 * Bundle, and onCreate copies it into url. onCreateView then inflates the layout, wires the
 * toolbar's back button and loads url. The Fragment lifecycle runs onCreate before onCreateView,
 * so url is set before it is loaded.
 */
package com.telnodex.colorelax.ui.message.notification

import android.os.Bundle
import android.support.v7.widget.Toolbar
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView

import com.telnodex.colorelax.R
import com.telnodex.colorelax.ui.BasePermissionFragment

class NotificationSystemDetailFragment : BasePermissionFragment() {
    companion object {
        private const val extra_url = "extra_url"
        fun newInstance(url: String): NotificationSystemDetailFragment {
            val fragment = NotificationSystemDetailFragment()
            val bundle = Bundle()
            bundle.putString(extra_url, url)
            fragment.arguments = bundle
            return fragment
        }
    }
    private lateinit var url: String
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val args = arguments
        // Without arguments url stays unassigned, and the read in onCreateView would throw.
        // newInstance always supplies them.
        args?.let {
            url = args.getString(extra_url)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView = inflater.inflate(R.layout.fragment_notification_system_detail, container, false)
        val toolbar = rootView.findViewById<Toolbar>(R.id.toolbar)
        toolbar.apply {
            setNavigationOnClickListener {
                // Back navigation is handed to the host activity. activity!! throws if the
                // fragment is not attached.
                activity!!.onBackPressed()
            }
        }
        val webView = rootView.findViewById<WebView>(R.id.webview)
        webView.loadUrl(url)
        return rootView
    }

    /**
     * Returns the same title string that NotificationSystemFragment uses for the list screen.
     */
    fun setTitle(): String {
        return getString(R.string.title_activity_notification_system)
    }


}
