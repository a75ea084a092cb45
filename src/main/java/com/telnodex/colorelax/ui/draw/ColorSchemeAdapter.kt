/*
 * Binds each ColorScheme into item_color_scheme and sets a click listener on every row. A click
 * sends a ColorSchemItemClickEvent through the default EventBus, and any subscriber to that event
 * acts on it.
 */
package com.telnodex.colorelax.ui.draw

import android.content.Context
import android.view.View

import com.telnodex.colorelax.R
import com.telnodex.colorelax.databinding.ItemColorSchemeBinding
import com.telnodex.colorelax.model.ColorScheme
import com.telnodex.colorelax.views.recyclerview.BaseBindingAdapter
import com.telnodex.colorelax.views.recyclerview.BaseBindingViewHolder

import org.greenrobot.eventbus.EventBus

/**
 * The scheme strip: a click on a scheme posts its position, so the colour pages turn to it.
 */
class ColorSchemeAdapter(context: Context) : BaseBindingAdapter<ColorScheme, ItemColorSchemeBinding>(context) {

    override fun getLayoutResId(viewType: Int): Int {
        return R.layout.item_color_scheme
    }

    override fun onBindItem(binding: ItemColorSchemeBinding?, holder: BaseBindingViewHolder?, position: Int, item: ColorScheme) {
        binding!!.scheme = item
        binding.listener = object : OnColorSchemeItemClickListener {
            override fun onItemClick(view: View, scheme: ColorScheme?) {
                // The event carries the position this row was bound at. The scheme passed to the
                // click is ignored.
                EventBus.getDefault().post(ColorSchemItemClickEvent(position))
            }
        }
    }

    interface OnColorSchemeItemClickListener {
        fun onItemClick(view: View, scheme: ColorScheme?)
    }

    data class ColorSchemItemClickEvent(val position: Int)
}
