/*
 * Shows one shared progress dialog at a time. showDialog builds it through Builder, keeps only a
 * weak reference to it in the companion, and then shows it. dismissDialog dismisses whatever that
 * reference still holds and then clears it. Builder inflates the progress layout, fills the
 * message view only for non-empty text, blocks cancel on an outside touch and clears the window
 * background. A second showDialog call made while the first dialog is still reachable does
 * nothing, so its message is dropped.
 */
package com.telnodex.colorelax.views.dialog

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.telnodex.colorelax.R
import java.lang.ref.WeakReference

class ProgressDialog : Dialog {
    constructor(context: Context?) : super(context)

    constructor(context: Context?, themeResId: Int) : super(context, themeResId)

    constructor(context: Context?, cancelable: Boolean, cancelListener: DialogInterface.OnCancelListener?) : super(context, cancelable, cancelListener)



    class Builder(val context: Context) {
        private var mMessage: String? = null

        fun setMessage(message: String): Builder {
            mMessage = message
            return this
        }

        fun create(): ProgressDialog {
            val dialog = ProgressDialog(context, R.style.Dialog)
            dialog.setCanceledOnTouchOutside(false)
            val view = LayoutInflater.from(context).inflate(R.layout.dialog_progress, null)
            // A null or empty message leaves the layout's own text in the message view.
            if (!TextUtils.isEmpty(mMessage)) {
                val tvMessage = view.findViewById<TextView>(R.id.tv_message)
                tvMessage.text = mMessage
            }
            dialog.setContentView(view)
            dialog.window.setBackgroundDrawableResource(android.R.color.transparent)
            return dialog
        }
    }

    companion object {
        // Held weakly, so a dialog whose activity went away before dismissDialog does not keep
        // that activity alive.
        private var progressDialog: WeakReference<ProgressDialog>? = null

        fun showDialog(context: Context, message: String? = null) {
            // A null reference and a reference whose dialog was collected both count as no dialog,
            // so either case builds a new one.
            if (progressDialog?.get() == null) {
                val builder = Builder(context)
                if (!TextUtils.isEmpty(message)) {
                    builder.setMessage(message!!)
                }
                val dialog = builder.create()
                progressDialog = WeakReference(dialog)
                dialog.show()
            }
        }

        fun dismissDialog() {
            progressDialog?.get()?.dismiss()
            // The reference is cleared even when nothing was dismissed, so the next showDialog
            // call always builds a fresh dialog.
            progressDialog = null
        }
    }
}
