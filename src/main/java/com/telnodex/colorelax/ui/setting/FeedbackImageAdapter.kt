/*
 * Shows each picked feedback picture through data binding. Every row receives its item, its
 * position and this adapter as listener, so the layout can call onItemClick with that row's
 * position.
 */
package com.telnodex.colorelax.ui.setting

import android.content.Context
import com.telnodex.colorelax.R
import com.telnodex.colorelax.databinding.ItemFeedbackImageBinding
import com.telnodex.colorelax.views.recyclerview.BaseBindingAdapter
import com.telnodex.colorelax.views.recyclerview.BaseBindingViewHolder

/**
 * The pictures of a feedback; a picture's delete mark takes it off.
 */
class FeedbackImageAdapter(context: Context) : BaseBindingAdapter<FeedbackFragment.FeedbackImageItem, ItemFeedbackImageBinding>(context) {

    override fun getLayoutResId(viewType: Int): Int = R.layout.item_feedback_image

    override fun onBindItem(binding: ItemFeedbackImageBinding?, holder: BaseBindingViewHolder?, position: Int, item: FeedbackFragment.FeedbackImageItem) {
        binding!!.item = item
        binding.listener = this
        binding.position = position
    }

    fun onItemClick(position: Int?) {
        // A null position removes nothing; otherwise the item at that index leaves the list that
        // FeedbackFragment reads when sending.
        position?.let { items.removeAt(it) }
    }
}
