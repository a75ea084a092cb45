/*
 * Adapts an observable list to a RecyclerView through data binding. Subclasses supply a layout per
 * view type and fill each binding. onCreateViewHolder inflates the layout through DataBindingUtil,
 * and onBindViewHolder fetches that binding back from the row's root view and hands it, with the
 * item, to onBindItem. While the adapter is attached, a callback on items turns each list change
 * into a notify call, so callers edit items directly instead of notifying.
 */
package com.telnodex.colorelax.views.recyclerview

import android.content.Context
import android.databinding.DataBindingUtil
import android.databinding.ObservableArrayList
import android.databinding.ObservableList
import android.databinding.ViewDataBinding
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import java.lang.ref.WeakReference

/**
 * FileName: BaseBindingAdapter
 * Profile: RecyclerView.Adapter <BaseBindingViewHolder>的封装
 */
abstract class BaseBindingAdapter<M, H : ViewDataBinding>(context: Context) : RecyclerView.Adapter<BaseBindingViewHolder>() {
    /**
     * Read by getItemCount and onBindViewHolder; the change callback is registered on whatever
     * list this holds when the adapter is attached.
     */
    var items: ObservableArrayList<M>

    /**
     * Held weakly so the adapter does not keep the Context alive; it is read again each time a row
     * is inflated.
     */
    var mContextReference: WeakReference<Context>

    init {
        items = ObservableArrayList<M>()
        mContextReference = WeakReference<Context>(context)
    }

    protected abstract fun getLayoutResId(viewType: Int): Int

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseBindingViewHolder {
        // Inflating through DataBindingUtil tags the root view with its binding, which is what
        // lets getBinding in onBindViewHolder find it again.
        val binding = DataBindingUtil.inflate<ViewDataBinding>(LayoutInflater.from(mContextReference.get()), getLayoutResId(viewType), parent, false)
        return BaseBindingViewHolder(binding.root)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: BaseBindingViewHolder, position: Int) {
        // The cast to H is unchecked, so the layout returned by getLayoutResId for this view type
        // must produce a binding of type H.
        val binding = holder.getBinding<H>()
        onBindItem(binding, holder, position, items[position])
        // Applies the values set in onBindItem right away rather than on the next frame, so the
        // row is measured with its new content.
        binding!!.executePendingBindings()
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // Registered here and removed on detach, so the list only drives notifications while a
        // RecyclerView shows them.
        items.addOnListChangedCallback(itemChangeCallback)
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        items.removeOnListChangedCallback(itemChangeCallback)
        super.onDetachedFromRecyclerView(recyclerView)
    }

    private val itemChangeCallback = ListChangedCallback()

    protected abstract fun onBindItem(binding: H?, holder: BaseBindingViewHolder?, position: Int, item: M)

    /**
     * Forwards each list event to the matching protected handler on the adapter.
     */
    inner class ListChangedCallback : ObservableList.OnListChangedCallback<ObservableArrayList<M>>() {
        override fun onChanged(sender: ObservableArrayList<M>) {
            this@BaseBindingAdapter.onChanged(sender)
        }

        override fun onItemRangeRemoved(sender: ObservableArrayList<M>, positionStart: Int, itemCount: Int) {
            this@BaseBindingAdapter.onItemRangeRemoved(sender, positionStart, itemCount)
        }

        override fun onItemRangeMoved(sender: ObservableArrayList<M>, fromPosition: Int, toPosition: Int, itemCount: Int) {
            this@BaseBindingAdapter.onItemRangeMoved(sender)
        }

        override fun onItemRangeInserted(sender: ObservableArrayList<M>, positionStart: Int, itemCount: Int) {
            this@BaseBindingAdapter.onItemRangeInserted(sender, positionStart, itemCount)
        }

        override fun onItemRangeChanged(sender: ObservableArrayList<M>, positionStart: Int, itemCount: Int) {
            this@BaseBindingAdapter.onItemRangeChanged(sender, positionStart, itemCount)
        }
    }

    /**
     * The sender is the list the callback was registered on, so resetItems keeps the same
     * reference, and a full notify redraws every row.
     */
    protected fun onChanged(newItems: ObservableArrayList<M>) {
        resetItems(newItems)
        notifyDataSetChanged()
    }


    protected fun onItemRangeChanged(newItems: ObservableArrayList<M>, positionStart: Int, itemCount: Int) {
        resetItems(newItems)
        notifyItemRangeChanged(positionStart, itemCount)
    }


    protected fun onItemRangeInserted(newItems: ObservableArrayList<M>, positionStart: Int, itemCount: Int) {
        resetItems(newItems)
        notifyItemRangeInserted(positionStart, itemCount)
    }


    /**
     * Moves are reported as a full data set change, and the positions given to the callback are
     * not used.
     */
    protected fun onItemRangeMoved(newItems: ObservableArrayList<M>) {
        resetItems(newItems)
        notifyDataSetChanged()
    }


    protected fun onItemRangeRemoved(newItems: ObservableArrayList<M>, positionStart: Int, itemCount: Int) {
        resetItems(newItems)
        notifyItemRangeRemoved(positionStart, itemCount)
    }

    private fun resetItems(newItems: ObservableArrayList<M>) {
        this.items = newItems
    }
}
