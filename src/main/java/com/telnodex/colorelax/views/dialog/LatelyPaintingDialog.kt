/*
 * Builds a dialog that shows a painting's locally stored full image and offers two actions, drop
 * and continue. Each action runs its callback and then dismisses the dialog. The builder holds its
 * context only weakly, so create must run while that context is still alive. Because the fields
 * are lateinit, setPainting must be called before create, and each listener must be set before its
 * button is tapped.
 */
package com.telnodex.colorelax.views.dialog

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView

import com.telnodex.colorelax.R
import com.telnodex.colorelax.model.Painting
import com.telnodex.colorelax.utils.GlideImgManager

import java.lang.ref.WeakReference

class LatelyPaintingDialog : Dialog {

    constructor(context: Context?) : super(context)
    constructor(context: Context?, themeResId: Int) : super(context, themeResId)

    class Builder(context: Context) {

        // Held weakly so that a builder kept around does not by itself keep the context alive;
        // create throws a NullPointerException once the context has been collected.
        private val mContextReference = WeakReference(context)
        private lateinit var mPainting: Painting
        private lateinit var mDropListener: () -> Unit
        private lateinit var mContinueListener: () -> Unit

        fun setPainting(painting: Painting): Builder {
            mPainting = painting
            return this
        }

        fun setDropListener(listener: () -> Unit): Builder {
            mDropListener = listener
            return this
        }

        fun setContinueListener(listener: () -> Unit): Builder {
            mContinueListener = listener
            return this
        }

        @SuppressLint("InflateParams")
        fun create(): LatelyPaintingDialog {

            val context = mContextReference.get()!!

            val dialog = LatelyPaintingDialog(context, R.style.Dialog)
            dialog.setCanceledOnTouchOutside(false)

            val layout = LayoutInflater.from(context).inflate(
                    R.layout.dialog_latest_painting, null)

            // Reads fullimgLocal from the painting, which is why setPainting is required before
            // create.
            GlideImgManager.glideLoader(context,
                    mPainting.fullimgLocal, layout.findViewById(R.id.image_painting))

            layout.findViewById<TextView>(R.id.btn_drop).setOnClickListener({
                // The callback runs before dismiss, so it sees the dialog still showing.
                mDropListener.invoke()
                dialog.dismiss()
            })

            layout.findViewById<TextView>(R.id.btn_continue).setOnClickListener({
                mContinueListener.invoke()
                dialog.dismiss()
            })

            // Match-parent in both directions lets the layout fill whatever window size the Dialog
            // theme gives it.
            dialog.setContentView(layout, ViewGroup.LayoutParams(ViewGroup.LayoutParams
                    .MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))

            dialog.window!!.setBackgroundDrawableResource(R.color.transparent)//去掉dialog的边框

            return dialog
        }
    }

}
