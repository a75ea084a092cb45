/*
 * Builds a full-screen rate dialog whose close button runs a callback from the caller and then
 * dismisses the dialog. Builder holds the context only weakly and reads it at create time.
 * setCallback must be called before the close button is tapped, because the lateinit callback is
 * read only when the click happens.
 */
package com.telnodex.colorelax.views.dialog

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import com.telnodex.colorelax.R
import java.lang.ref.WeakReference

class RateDialog : Dialog {
    constructor(context: Context?) : super(context)

    constructor(context: Context?, themeResId: Int) : super(context, themeResId)

    constructor(context: Context?, cancelable: Boolean, cancelListener: DialogInterface.OnCancelListener?) : super(context, cancelable, cancelListener)

    class Builder(context: Context) {
        private val mContextReference: WeakReference<Context>

        init {
            mContextReference = WeakReference(context)
        }

        private lateinit var mCallback: () -> Unit
        fun setCallback(callback: () -> Unit): Builder {
            mCallback = callback
            return this
        }

        fun create(): RateDialog {
            val dialog = RateDialog(mContextReference.get(), R.style.Dialog)
            val view = LayoutInflater.from(mContextReference.get()).inflate(R.layout.dialog_rate, null)
            val buttonClose = view.findViewById<Button>(R.id.button_close)
            // The callback runs before dismiss, so at that point the dialog is still showing.
            buttonClose.setOnClickListener {
                mCallback()
                dialog.dismiss()
            }
            dialog.setContentView(view, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT))
            // Unlike the progress dialog, a tap outside cancels this one, and that path skips the
            // callback.
            dialog.setCanceledOnTouchOutside(true)

            dialog.window.setBackgroundDrawableResource(android.R.color.transparent)
            return dialog
        }
    }
}
