/*
 * Binds ColorItem rows into item_color_list and keeps their checked state in step with colour
 * picks broadcast on EventBus. Each row's listener carries its position. Its callback overwrites
 * that item's colour, refreshes the row and saves the item to the database. The adapter registers
 * on EventBus when constructed. It unregisters only in onColorItemClick, when a message with an
 * empty colour arrives for the same parent group after the Context reference has been cleared.
 */
package com.telnodex.colorelax.ui.draw

import android.content.Context
import android.text.TextUtils

import com.telnodex.colorelax.R
import com.telnodex.colorelax.databinding.ItemColorListBinding
import com.telnodex.colorelax.model.ColorItem
import com.telnodex.colorelax.views.recyclerview.BaseBindingAdapter
import com.telnodex.colorelax.views.recyclerview.BaseBindingViewHolder

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ItemColorListAdapter(context: Context) : BaseBindingAdapter<ColorItem, ItemColorListBinding>(context) {

    init {
        EventBus.getDefault().register(this)
    }

    override fun getLayoutResId(viewType: Int): Int {
        return R.layout.item_color_list
    }

    override fun onBindItem(binding: ItemColorListBinding?,
                            holder: BaseBindingViewHolder?,
                            position: Int,
                            item: ColorItem) {
        binding!!.item = item
        // The position is captured at bind time and later indexes items directly.
        binding.listener = OnColorItemClickListener(position) { pos, color -> addCustomColor(pos, color) }
    }

    private fun addCustomColor(position: Int, color: String) {
        items[position].color = color
        notifyItemChanged(position)

        ColorItem.saveToDb(items[position])
    }

    /**
     * Delivery on the main thread matters because the handler changes adapter data and calls
     * notifyItemChanged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onColorItemClick(message: ColorAdapter.MessageColorItemClick) {

        if (TextUtils.isEmpty(message.colorItem.color)) {
            // 同组条目且 Context 已被回收时注销事件订阅
            if (message.colorItem.parent == items[0].parent && mContextReference.get() == null) {
                EventBus.getDefault().unregister(this)
            }
            return
        }
        //修改选中效果
        for (i in 0 until items.size) {
            if (items[i].checked) {
                items[i].checked = false
                notifyItemChanged(i)
            }
            if (items[i].color == message.colorItem.color) {
                items[i].checked = true
                notifyItemChanged(i)
            }
        }
    }


}
