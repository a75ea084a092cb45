/*
 * Binds one list row by view id: each setter looks up a child of the row's item view with
 * findViewById and sets its text, picture, click listener or visibility, or, for a nested
 * RecyclerView, its layout manager, adapter or item decoration. Pictures load through Glide:
 * plain, with rounded corners, or cropped to a circle. No views are cached, so every call does a
 * fresh lookup.
 */
package com.telnodex.colorelax.views.recyclerview;

import android.support.annotation.IdRes;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

/**
 * A row of a list: sets the texts, pictures (loaded by Glide), clicks and nested lists of the
 * row's views by their ids.
 */
public class RecyclerViewHolder extends RecyclerView.ViewHolder {
    /**
     * Corner radius in pixels, used when setRoundImageUrl is called without a radius.
     */
    private static final int DEFAULT_RADIUS = 5;

    public RecyclerViewHolder(View itemView) {
        super(itemView);
    }

    public void setText(@IdRes int id, CharSequence text) {
        ((TextView) itemView.findViewById(id)).setText(text);
    }

    public void setImageUrl(@IdRes int id, String url) {
        ImageView view = itemView.findViewById(id);
        // Glide.with(view) ties the load to the view's lifecycle, and into(view) cancels any
        // earlier load into the same view. This matters when the row is recycled for another item.
        Glide.with(view).load(url).into(view);
    }

    public void setRoundImageUrl(@IdRes int id, String url) {
        setRoundImageUrl(id, url, DEFAULT_RADIUS);
    }

    public void setRoundImageUrl(@IdRes int id, String url, int radius) {
        ImageView view = itemView.findViewById(id);
        // RoundedCorners rounds the loaded bitmap itself rather than clipping the ImageView, so
        // the radius applies to the picture's pixels.
        Glide.with(view).load(url).apply(RequestOptions.bitmapTransform(new RoundedCorners(radius))).into(view);
    }

    public void setCircleImageUrl(@IdRes int id, String url) {
        ImageView view = itemView.findViewById(id);
        Glide.with(view).load(url).apply(RequestOptions.circleCropTransform()).into(view);
    }

    public void setOnClickListener(@IdRes int id, View.OnClickListener listener) {
        // The id must exist in this row; findViewById returns null otherwise, and the call fails.
        itemView.findViewById(id).setOnClickListener(listener);
    }

    public void setViewVisibility(@IdRes int id, int visibility) {
        itemView.findViewById(id).setVisibility(visibility);
    }

    public void setRecyclerViewLayoutManager(@IdRes int id, RecyclerView.LayoutManager layoutManager) {
        ((RecyclerView) itemView.findViewById(id)).setLayoutManager(layoutManager);
    }

    public void setRecyclerViewAdapter(@IdRes int id, RecyclerView.Adapter<?> adapter) {
        ((RecyclerView) itemView.findViewById(id)).setAdapter(adapter);
    }

    public void addRecyclerViewItemDecoration(@IdRes int id, RecyclerView.ItemDecoration decoration) {
        ((RecyclerView) itemView.findViewById(id)).addItemDecoration(decoration);
    }
}
