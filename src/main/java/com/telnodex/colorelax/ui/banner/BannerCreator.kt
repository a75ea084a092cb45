/*
 * Supplies the banner carousel with its page views: createView inflates item_banner through data
 * binding, unattached, and updateUI later fetches that same binding back from the view to bind a
 * Banner and apply it at once.
 */
package com.telnodex.colorelax.ui.banner

import android.content.Context
import android.databinding.DataBindingUtil
import android.view.LayoutInflater
import android.view.View

import com.donkingliang.banner.CustomBanner
import com.telnodex.colorelax.R
import com.telnodex.colorelax.databinding.ItemBannerBinding
import com.telnodex.colorelax.model.Banner

class BannerCreator : CustomBanner.ViewCreator<Banner> {
    override fun createView(context: Context?, position: Int): View {
        val binding = DataBindingUtil.inflate<ItemBannerBinding>(LayoutInflater.from(context), R.layout.item_banner, null, false)
        return binding.root
    }

    override fun updateUI(context: Context?, view: View?, position: Int, data: Banner?) {
        // Both non-null assertions hold only for views made by createView; any other view throws
        // here.
        val binding: ItemBannerBinding = DataBindingUtil.getBinding(view!!)!!
        binding.banner = data
        binding.executePendingBindings()
    }
}
