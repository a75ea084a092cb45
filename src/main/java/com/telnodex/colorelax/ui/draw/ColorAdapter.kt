package com.telnodex.colorelax.ui.draw

import android.content.Context
import android.graphics.Bitmap
import android.text.TextUtils
import android.view.View

import com.telnodex.colorelax.R
import com.telnodex.colorelax.databinding.ItemColorBinding
import com.telnodex.colorelax.model.ColorItem
import com.telnodex.colorelax.model.ColorScheme
import com.telnodex.colorelax.views.recyclerview.BaseBindingAdapter
import com.telnodex.colorelax.views.recyclerview.BaseBindingViewHolder

/**
 * The colour pages: one page of nine cells per scheme. A cell click checks that colour alone and
 * goes to the colour-cell listener, which posts MessageColorItemClick, or opens the colour picker
 * on an empty cell and keeps the colour chosen there.
 */
class ColorAdapter(context: Context) : BaseBindingAdapter<ColorScheme, ItemColorBinding>(context) {

    override fun getLayoutResId(viewType: Int): Int {
        return R.layout.item_color
    }

    override fun onBindItem(binding: ItemColorBinding?, holder: BaseBindingViewHolder?, position: Int, item: ColorScheme) {
        binding!!.scheme = item
        binding.listener = object : OnColorItemClickListener {
            override fun onColorItemClick(view: View, colorItem: ColorItem?, itemPosition: Int) {
                // A click without a colour item does nothing.
                colorItem ?: return
                if (!TextUtils.isEmpty(colorItem.color)) {
                    // This compares by identity, so only the clicked cell is checked across all
                    // schemes. A cell of equal colour elsewhere is cleared. An empty cell checks
                    // nothing.
                    items.forEach { scheme -> scheme.list.forEach { it.checked = it === colorItem } }
                    // The whole list is redrawn, since the cell checked before may be on another
                    // page.
                    notifyDataSetChanged()
                }
                // position is this scheme's page at bind time. The picked colour goes into that
                // cell, is stored, and only this page is redrawn.
                com.telnodex.colorelax.ui.draw.OnColorItemClickListener(itemPosition, position) { pos, color ->
                    item.list[pos].color = color
                    ColorItem.saveToDb(item.list[pos])
                    notifyItemChanged(position)
                }.onColorItemClick(view, colorItem)
            }
        }
    }

    interface OnColorItemClickListener {
        fun onColorItemClick(view: View, colorItem: ColorItem?, itemPosition: Int)
    }

    /** A colour to apply: position is the scheme's page, itemPosition the cell; bitmap is the cell's picture, if any. */
    data class MessageColorItemClick(val bitmap: Bitmap?, val colorItem: ColorItem, val position: Int, val itemPosition: Int)
}
