// A stand-in for DiscreteScrollView (com.yarolegovich.discretescrollview, served by no registry),
// written from the project's callers: a horizontal list whose items snap to its centre. When a
// scroll comes to rest on another item, the listeners get it as the current item; a transformer
// is given each item's distance from the centre, in item widths, as the list moves.
package com.yarolegovich.discretescrollview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.LinearSnapHelper;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SnapHelper;
import android.util.AttributeSet;
import android.view.View;

import com.yarolegovich.discretescrollview.transform.DiscreteScrollItemTransformer;

import java.util.ArrayList;
import java.util.List;

public class DiscreteScrollView extends RecyclerView {
    public interface OnItemChangedListener<T extends ViewHolder> {
        void onCurrentItemChanged(T viewHolder, int adapterPosition);
    }

    private final List<OnItemChangedListener<ViewHolder>> listeners = new ArrayList<>();
    private SnapHelper snapHelper;
    private DiscreteScrollItemTransformer transformer;
    private int current = NO_POSITION;

    public DiscreteScrollView(Context context) {
        this(context, null);
    }

    public DiscreteScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        setClipToPadding(false);
        // Turned on here, while the library's view starts with it off, so a fling there moves one
        // item.
        setSlideOnFling(true);
    }

    public void setItemTransformer(DiscreteScrollItemTransformer transformer) {
        this.transformer = transformer;
        transformItems();
    }

    /** With false, a fling moves one item at most. */
    public void setSlideOnFling(boolean slide) {
        if (snapHelper != null) snapHelper.attachToRecyclerView(null);
        snapHelper = slide ? new LinearSnapHelper() : new PagerSnapHelper();
        snapHelper.attachToRecyclerView(this);
    }

    @SuppressWarnings("unchecked")
    public void addOnItemChangedListener(OnItemChangedListener<?> listener) {
        listeners.add((OnItemChangedListener<ViewHolder>) listener);
    }

    @Override
    public void smoothScrollToPosition(int position) {
        LinearSmoothScroller scroller = new LinearSmoothScroller(getContext()) {
            @Override
            public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
                return (boxStart + boxEnd) / 2 - (viewStart + viewEnd) / 2;
            }
        };
        scroller.setTargetPosition(position);
        if (getLayoutManager() != null) getLayoutManager().startSmoothScroll(scroller);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Room on both sides, so that the first and the last item can come to the centre too.
        if (getChildCount() > 0) {
            int side = (getWidth() - getChildAt(0).getWidth()) / 2;
            if (side != getPaddingLeft()) {
                setPadding(side, getPaddingTop(), side, getPaddingBottom());
                scrollToPosition(Math.max(current, 0));
                super.onLayout(changed, l, t, r, b);
            }
        }
        transformItems();
        if (getScrollState() == SCROLL_STATE_IDLE) updateCurrent();
    }

    @Override
    public void onScrolled(int dx, int dy) {
        transformItems();
    }

    @Override
    public void onScrollStateChanged(int state) {
        if (state == SCROLL_STATE_IDLE) updateCurrent();
    }

    private void transformItems() {
        if (transformer == null) return;
        float centre = getWidth() / 2f;
        for (int i = 0; i < getChildCount(); i++) {
            View item = getChildAt(i);
            float offset = (item.getLeft() + item.getRight()) / 2f - centre;
            transformer.transformItem(item, item.getWidth() == 0 ? 0 : offset / item.getWidth());
        }
    }

    private void updateCurrent() {
        View centred = snapHelper.findSnapView(getLayoutManager());
        int position = centred == null ? NO_POSITION : getChildAdapterPosition(centred);
        if (position == NO_POSITION || position == current) return;
        current = position;
        for (OnItemChangedListener<ViewHolder> l : listeners) l.onCurrentItemChanged(getChildViewHolder(centred), position);
    }
}
