/*
 * Builds a dialog for viewing and acting on a painting. It shows a bitmap and wires close, delete,
 * copy, share, open-painting, publish, keep-on and restart controls to listeners recorded on the
 * Builder. Delete and copy are optional, and their buttons are hidden when no listener is set. The
 * other five controls are always wired and need their listener set before they are tapped. Every
 * action control runs its listener with the tapped view and then dismisses the dialog, while close
 * and outside taps cancel it instead.
 */
package com.telnodex.colorelax.views.dialog

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.telnodex.colorelax.R

/**
 * <p>描述：用于查看、分享作品的自定义Dialog</p>
 */
class PaintingOperateDialog(context: Context, theme: Int) : Dialog(context, theme) {

    /**
     * Setters overwrite the previous value and return this; nothing is checked until create runs
     * or a control is tapped.
     */
    class Builder(val context: Context) {
        private var imagePath: String? = null
        /**
         * Handed to the painting view unchanged; if left null, the view shows no bitmap.
         */
        private var mPaintingImage: Bitmap? = null
        private var onShareClickListener: View.OnClickListener? = null
        private var onCopyClickListener: View.OnClickListener? = null
        private var onDeleteClickListener: View.OnClickListener? = null
        private var onPaintingClickListener: View.OnClickListener? = null
        private var onPublishClickListener: View.OnClickListener? = null
        private var onKeeponClickListener: View.OnClickListener? = null
        private var onRestartClickListener: View.OnClickListener? = null

        fun setImagePath(path: String): Builder {
            imagePath = path
            return this
        }

        fun setPaintingImage(bitmap: Bitmap): Builder {
            mPaintingImage = bitmap
            return this
        }

        fun setOnDeleteClickListener(listener: View.OnClickListener): Builder {
            onDeleteClickListener = listener
            return this
        }

        fun setOnCopyClickListener(listener: View.OnClickListener): Builder {
            onCopyClickListener = listener
            return this
        }

        fun setOnShareClickListener(listener: View.OnClickListener): Builder {
            onShareClickListener = listener
            return this
        }

        fun setOnPaintingClickListener(listener: View.OnClickListener): Builder {
            onPaintingClickListener = listener
            return this
        }

        fun setOnPublishClickListener(listener: View.OnClickListener): Builder {
            onPublishClickListener = listener
            return this
        }

        /**
         * 继续作画
         */
        fun setOnKeeponClickListener(listener: View.OnClickListener): Builder {
            onKeeponClickListener = listener
            return this
        }

        /**
         * 重新作画
         */
        fun setOnRestartClickListener(listener: View.OnClickListener): Builder {
            onRestartClickListener = listener
            return this
        }

        @SuppressLint("InflateParams")
        fun create(): PaintingOperateDialog {
            val dialog = PaintingOperateDialog(context, R.style.Dialog)
            dialog.setCanceledOnTouchOutside(true)

            val layout = LayoutInflater.from(context).inflate(R.layout.dialog_painting_operate, null)
            layout.findViewById<TextView>(R.id.btn_close).setOnClickListener({
                // Uses cancel rather than dismiss, so a cancel listener on the dialog fires for
                // this button just as it does for outside taps and the back key. The action
                // buttons below only dismiss.
                dialog.cancel()
            })
            // GONE removes the control from the layout entirely, so with no delete listener the
            // delete icon takes up no space.
            if (onDeleteClickListener == null) {
                layout.findViewById<ImageView>(R.id.btn_delete).visibility = View.GONE
            } else {
                // The listener runs before dismiss and receives the tapped ImageView, so it can
                // still use the dialog's views.
                layout.findViewById<ImageView>(R.id.btn_delete).setOnClickListener { v ->
                    onDeleteClickListener!!.onClick(v)
                    dialog.dismiss()
                }
            }

            if (onCopyClickListener == null) {
                layout.findViewById<ImageView>(R.id.btn_copy).visibility = View.GONE
            } else {
                layout.findViewById<ImageView>(R.id.btn_copy).setOnClickListener { v ->
                    onCopyClickListener!!.onClick(v)
                    dialog.dismiss()
                }
            }

            // There is no null check here: the share listener must be set before this button is
            // tapped, because the handler dereferences it with !!. The painting, publish, keep-on
            // and restart handlers below follow the same rule.
            layout.findViewById<ImageView>(R.id.btn_share).setOnClickListener { v ->
                onShareClickListener!!.onClick(v)
                dialog.dismiss()
            }

            layout.findViewById<ImageView>(R.id.painting_view).setImageBitmap(mPaintingImage)
            layout.findViewById<ImageView>(R.id.painting_view).setOnClickListener { v ->
                onPaintingClickListener!!.onClick(v)
                dialog.dismiss()
            }

            layout.findViewById<TextView>(R.id.btn_publish).setOnClickListener { v ->
                onPublishClickListener!!.onClick(v)
                dialog.dismiss()
            }

            // Keep-on and restart each run their own listener and then dismiss, so the caller
            // decides whether to resume or restart the painting after the dialog is gone.
            layout.findViewById<TextView>(R.id.btn_keepon).setOnClickListener { v ->
                onKeeponClickListener!!.onClick(v)
                dialog.dismiss()
            }

            layout.findViewById<TextView>(R.id.btn_restart).setOnClickListener { v ->
                onRestartClickListener!!.onClick(v)
                dialog.dismiss()
            }

            dialog.addContentView(layout, ViewGroup.LayoutParams(ViewGroup.LayoutParams
                    .MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            dialog.setContentView(layout)
            return dialog
        }


    }
}
