/*
 * Binds each FilterResource into the item_filter_list layout through data binding and turns item
 * clicks into events on the default EventBus. Each bound row gets a FilterItemClickListener that
 * holds its adapter position. On a click, the listener logs an analytics event and posts a
 * ResourceMessage, so a subscriber can react without a reference to the adapter.
 */
package com.telnodex.colorelax.ui.share

import android.content.Context
import android.view.View
import com.telnodex.colorelax.R
import com.telnodex.colorelax.databinding.ItemFilterListBinding
import com.telnodex.colorelax.model.FilterResource
import com.telnodex.colorelax.sharesdk.analytics.AnalyticsManager
import com.telnodex.colorelax.views.recyclerview.BaseBindingAdapter
import com.telnodex.colorelax.views.recyclerview.BaseBindingViewHolder
import org.greenrobot.eventbus.EventBus

class FilterAdapter(context: Context) : BaseBindingAdapter<FilterResource, ItemFilterListBinding>(context) {

    override fun getLayoutResId(viewType: Int): Int = R.layout.item_filter_list

    override fun onBindItem(binding: ItemFilterListBinding?, holder: BaseBindingViewHolder?, position: Int, item: FilterResource) {
        // Safe calls skip binding when the base adapter supplies no binding.
        binding?.filter = item
        // The listener captures the position at bind time, so it stays stale if items shift
        // without a rebind.
        binding?.listener = FilterItemClickListener(position)
    }

    class FilterItemClickListener(val position: Int) {

        fun onItemClick(view: View, resource: FilterResource) {
            AnalyticsManager.onEvent(view.context, AnalyticsManager.AnalyticsEvent.c.eventID)
            EventBus.getDefault().post(ResourceMessage(position, resource))
        }
    }

    /**
     * Event payload, where the position identifies the tapped row.
     */
    data class ResourceMessage(val position: Int, val resource: FilterResource)

}
