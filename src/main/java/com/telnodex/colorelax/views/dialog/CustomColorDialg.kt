/*
 * Builds the colour dialog from dialog_custom_color. Three seek bars give hue, saturation and
 * value, and one shared listener repaints the preview whenever any bar moves. The color lambda
 * reads the bars afresh each time it is called. OK sends the current colour to the listener set on
 * the Builder, if any, and then closes the dialog.
 */
package com.telnodex.colorelax.views.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.SeekBar
import com.telnodex.colorelax.R
import com.telnodex.colorelax.views.colorpicker.ColorListener

/**
 * Colour picker: hue, saturation and brightness bars over a preview of the colour; OK hands the
 * colour to the ColorListener.
 */
class CustomColorDialg(context: Context) : Dialog(context) {

    class Builder(private val context: Context) {
        private var mColorListener: ColorListener? = null

        fun setColorListener(listener: ColorListener): Builder {
            mColorListener = listener
            return this
        }

        fun create(): CustomColorDialg {
            val dialog = CustomColorDialg(context)
            val view = LayoutInflater.from(context).inflate(R.layout.dialog_custom_color, null)
            val preview = view.findViewById<View>(R.id.color_preview)
            val bars = listOf<SeekBar>(view.findViewById(R.id.hue), view.findViewById(R.id.saturation), view.findViewById(R.id.brightness))
            // Hue goes in as the bar's raw progress in degrees; saturation and value go in as
            // progress divided by 100. For example, progress 120, 50 and 100 gives HSV (120, 0.5,
            // 1.0), which is #80FF80.
            val color = {
                Color.HSVToColor(floatArrayOf(bars[0].progress.toFloat(), bars[1].progress / 100f, bars[2].progress / 100f))
            }
            val listener = object : SeekBar.OnSeekBarChangeListener {
                // fromUser is not checked, so progress set from code repaints the preview too.
                override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) = preview.setBackgroundColor(color())
                override fun onStartTrackingTouch(seekBar: SeekBar?) {}
                override fun onStopTrackingTouch(seekBar: SeekBar?) {}
            }
            bars.forEach { it.setOnSeekBarChangeListener(listener) }
            // Painted once up front, so the preview matches the bars' starting progress before any
            // move.
            preview.setBackgroundColor(color())
            view.findViewById<Button>(R.id.button_ok).setOnClickListener {
                mColorListener?.onColorSelected(color())
                dialog.dismiss()
            }
            dialog.setContentView(view)
            return dialog
        }
    }
}
