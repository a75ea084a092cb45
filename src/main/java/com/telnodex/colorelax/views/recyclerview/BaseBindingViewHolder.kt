/*
 * Wraps a row view whose binding DataBindingUtil attached, and returns that binding cast to
 * whatever binding type the caller names.
 */
package com.telnodex.colorelax.views.recyclerview

import android.databinding.DataBindingUtil
import android.databinding.ViewDataBinding
import android.support.v7.widget.RecyclerView
import android.view.View

/**
 *  FileName: BaseBindingViewHolder
 *  Profile: RecyclerView.ViewHolder的封装
 */
class BaseBindingViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    fun <H : ViewDataBinding> getBinding(): H? {
        return DataBindingUtil.getBinding(itemView)
    }
}
