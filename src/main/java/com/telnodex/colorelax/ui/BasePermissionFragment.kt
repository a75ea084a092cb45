/*
 * requestPermission asks only for the permissions not yet held and keeps the callback;
 * onRequestPermissionsResult answers it once and clears it.
 */
package com.telnodex.colorelax.ui

import android.content.pm.PackageManager
import android.support.v4.app.Fragment
import android.support.v4.content.ContextCompat

/**
 * Fragment that asks for runtime permissions and reports the answer to a callback.
 */
open class BasePermissionFragment : Fragment() {
    /**
     * Set only while a request is pending; a second request replaces it, so only the latest caller
     * hears the answer.
     */
    private var mPermissionCallback: RequestPermissionCallback? = null

    /** Granted at once when all are held already; otherwise asks and answers in onRequestPermissionsResult. */
    fun requestPermission(permissions: Array<String>, callback: RequestPermissionCallback) {
        // context!! throws if the fragment is not attached.
        val missing = permissions.filter { ContextCompat.checkSelfPermission(context!!, it) != PackageManager.PERMISSION_GRANTED }
        if (missing.isEmpty()) {
            callback.granted()
        } else {
            mPermissionCallback = callback
            requestPermissions(missing.toTypedArray(), REQUEST_PERMISSION)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        val callback = mPermissionCallback
        if (requestCode == REQUEST_PERMISSION && callback != null) {
            // Cleared before the call, so a repeated result for the same code is ignored.
            mPermissionCallback = null
            // An empty result, as when the request is interrupted, counts as denied.
            if (grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }) callback.granted() else callback.denied()
        }
    }

    interface RequestPermissionCallback {
        fun granted()
        fun denied()
    }

    companion object {
        private const val REQUEST_PERMISSION = 100
    }
}
