/*
 * Routes a tap on a color swatch. An item with no color opens a color-picker dialog, and the
 * chosen color comes back through addColor as a hex string. An item that has a color posts an
 * EventBus message carrying the swatch bitmap, the item and both positions. The dialog field keeps
 * one picker per listener and is cleared after a pick.
 */
package com.telnodex.colorelax.ui.draw

import android.app.Dialog
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.telnodex.colorelax.model.ColorItem
import com.telnodex.colorelax.views.colorpicker.ColorListener
import com.telnodex.colorelax.views.dialog.CustomColorDialg
import org.greenrobot.eventbus.EventBus

class OnColorItemClickListener(val position: Int, val schemePosition: Int = 0,
                               val addColor: (Int, String) -> Unit) {

    private var dialog: Dialog? = null

    fun onColorItemClick(view: View, colorItem: ColorItem) {
        // TextUtils.isEmpty treats a null color and an empty color alike, as an empty slot to
        // fill.
        if (TextUtils.isEmpty(colorItem.color)) {
            showDialog(view.context, position)
        } else {
            // The message is posted only when the view's first child is an ImageView showing a
            // BitmapDrawable; any other layout makes the tap do nothing.
            if (view is ViewGroup) {
                val child = view.getChildAt(0)
                if (child is ImageView) {
                    val drawable = child.drawable
                    if (drawable is BitmapDrawable) {
                        EventBus.getDefault().post(ColorAdapter.MessageColorItemClick(
                                drawable.bitmap, colorItem, schemePosition, position))
                    }
                }
            }
        }
    }

    private fun showDialog(context: Context, position: Int) {
        if (dialog != null && dialog!!.isShowing) return
        dialog = CustomColorDialg.Builder(context).setColorListener(object : ColorListener {
            override fun onColorSelected(color: Int) {
                // toHexString gives unpadded hex that includes alpha, e.g. 0xFF00FF00 becomes
                // "ff00ff00" while 0x0000FF00 becomes "ff00".
                val hex = Integer.toHexString(color)
                addColor(position, hex)
                dialog = null
            }
        }).create()
        dialog!!.show()
    }

    data class MessageColorItemClick(val bitmap: Bitmap, val colorItem: ColorItem, val position: Int)
}
