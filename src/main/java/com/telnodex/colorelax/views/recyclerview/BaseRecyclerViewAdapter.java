/*
 * A RecyclerView adapter over a list that the caller passes in and the adapter keeps by reference,
 * so the caller's later changes are what it shows once notified. Subclasses supply a layout per
 * view type and bind one element. The framework's two-argument bind looks up the element by
 * position and passes it to the three-argument overload.
 */
package com.telnodex.colorelax.views.recyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.List;

/**
 * A list's adapter over the caller's own list: each row is inflated from itemLayoutId and bound with
 * its element by onBindViewHolder(holder, position, element).
 */
public abstract class BaseRecyclerViewAdapter<T> extends RecyclerView.Adapter<RecyclerViewHolder> {
    protected Context mContext;
    private final List<T> mList;

    public BaseRecyclerViewAdapter(Context context, List<T> list) {
        mContext = context;
        mList = list;
    }

    public abstract int itemLayoutId(int viewType);

    public abstract void onBindViewHolder(RecyclerViewHolder holder, int position, T t);

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with the parent for layout params but not attached, since RecyclerView attaches
        // rows itself.
        return new RecyclerViewHolder(LayoutInflater.from(mContext).inflate(itemLayoutId(viewType), parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
        onBindViewHolder(holder, position, mList.get(position));
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }
}
