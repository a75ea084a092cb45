/*
 * Builds a themed dialog from a fixed layout that has a title, up to two buttons, and either a
 * text message or a view the caller supplies. Callers chain Builder setters to record text and
 * listeners, then call create. create inflates the layout, copies the recorded values into its
 * views and hides any button whose text was never set. The Builder keeps its state after create,
 * so it can build further dialogs, and each button reads its listener field at the moment it is
 * tapped.
 */
package com.telnodex.colorelax.views.dialog

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

import com.telnodex.colorelax.R

class CustomDialog : Dialog {

    /**
     * Both constructors pass straight through to Dialog; create uses the themed form with
     * R.style.Dialog.
     */
    constructor(context: Context) : super(context)
    constructor(context: Context, theme: Int) : super(context, theme)

    /**
     * Every setter overwrites the earlier value and returns this for chaining, so when the same
     * field is set twice the last call wins.
     */
    class Builder(val context: Context) {

        private var title: String? = null
        private var message: String? = null
        private var positiveButtonText: String? = null
        private var negativeButtonText: String? = null
        private var contentView: View? = null

        private var positiveButtonClickListener: DialogInterface.OnClickListener? = null
        private var negativeButtonClickListener: DialogInterface.OnClickListener? = null

        fun setMessage(message: String): Builder {
            this.message = message
            return this
        }

        // The resource overloads resolve the text immediately through the builder's context, not
        // later when create runs.
        fun setMessage(message: Int): Builder {
            this.message = context.getText(message) as String
            return this
        }

        fun setTitle(title: Int): Builder {
            this.title = context.getText(title) as String
            return this
        }

        fun setTitle(title: String): Builder {
            this.title = title
            return this
        }

        fun setContentView(v: View): Builder {
            this.contentView = v
            return this
        }

        fun setPositiveButton(positiveButtonText: Int,
                              listener: DialogInterface.OnClickListener): Builder {
            this.positiveButtonText = context.getText(positiveButtonText) as String
            this.positiveButtonClickListener = listener
            return this
        }

        fun setPositiveButton(positiveButtonText: String,
                              listener: DialogInterface.OnClickListener): Builder {
            this.positiveButtonText = positiveButtonText
            this.positiveButtonClickListener = listener
            return this
        }

        fun setNegativeButton(negativeButtonText: Int,
                              listener: DialogInterface.OnClickListener): Builder {
            this.negativeButtonText = context.getText(negativeButtonText) as String
            this.negativeButtonClickListener = listener
            return this
        }

        fun setNegativeButton(negativeButtonText: String,
                              listener: DialogInterface.OnClickListener): Builder {
            this.negativeButtonText = negativeButtonText
            this.negativeButtonClickListener = listener
            return this
        }

        // Each call creates a new dialog and inflates a fresh layout, so one builder can produce
        // several dialogs that share the same recorded listeners.
        fun create(): CustomDialog {
            val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

            val dialog = CustomDialog(context, R.style.Dialog)
            // Touches outside the window do not close the dialog; the back key still can, because
            // cancelable is left at the Dialog default.
            dialog.setCanceledOnTouchOutside(false)

            val layout = inflater.inflate(R.layout.custom_dialog_layout, null)
            dialog.addContentView(layout, ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))

            layout.findViewById<TextView>(R.id.title).text = title

            // Button text can only be set together with a listener, so a visible button normally
            // has one. That listener does not dismiss the dialog, so it must call dismiss on the
            // DialogInterface it receives.
            if (positiveButtonText != null) {
                layout.findViewById<Button>(R.id.positiveButton).text = positiveButtonText
                if (positiveButtonClickListener != null) {
                    layout.findViewById<Button>(R.id.positiveButton)
                            .setOnClickListener {
                                positiveButtonClickListener!!
                                        .onClick(dialog, DialogInterface.BUTTON_POSITIVE)
                            }
                }
            } else {
                layout.findViewById<Button>(R.id.positiveButton).visibility = View.GONE
            }

            if (negativeButtonText != null) {
                layout.findViewById<Button>(R.id.negativeButton).text = negativeButtonText
                if (negativeButtonClickListener != null) {
                    layout.findViewById<Button>(R.id.negativeButton)
                            .setOnClickListener {
                                negativeButtonClickListener!!
                                        .onClick(dialog, DialogInterface.BUTTON_NEGATIVE)
                            }
                }
            } else {
                layout.findViewById<Button>(R.id.negativeButton).visibility = View.GONE
            }

            // A message takes precedence: if both a message and a content view are set, the view
            // is ignored. If neither is set, the content area keeps whatever the layout defines.
            if (message != null) {
                layout.findViewById<TextView>(R.id.message).text = message
            } else if (contentView != null) {
                // Clearing first replaces the content area's default children with the caller's
                // view instead of stacking it beneath them.
                layout.findViewById<LinearLayout>(R.id.content).removeAllViews()
                layout.findViewById<LinearLayout>(R.id.content).addView(contentView,
                        ViewGroup.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT))
            }

            dialog.setContentView(layout)
            // A transparent window background lets the layout's own background define the visible
            // shape rather than the theme's frame.
            dialog.window!!.setBackgroundDrawableResource(android.R.color.transparent)
            return dialog
        }

    }
}
