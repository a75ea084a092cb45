// A stand-in for XRefreshView (com.andview.refreshview, served by no registry), written from the
// project's callers: a container around one list. Pulling the list down from its top calls
// onRefresh; the list reaching its end (or, without auto load, a pull up there) calls onLoadMore.
// Each stays running, the list held down by the pull while refreshing, until its stop call.
package com.andview.refreshview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class XRefreshView extends FrameLayout {
    public interface XRefreshViewListener {
        void onRefresh(boolean isPullDown);

        void onLoadMore(boolean isSilence);
    }

    public static class SimpleXRefreshListener implements XRefreshViewListener {
        @Override
        public void onRefresh(boolean isPullDown) {
        }

        @Override
        public void onLoadMore(boolean isSilence) {
        }
    }

    private final int touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    private final int pullDistance = (int) (64 * getResources().getDisplayMetrics().density);
    private boolean pullRefresh = true, pullLoad = true, silence, autoLoad, moveForHorizontal;
    private boolean refreshing, loading, dragging;
    private long pinnedTime;
    private float downX, downY;
    private XRefreshViewListener listener;

    public XRefreshView(Context context) {
        super(context);
    }

    public XRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefresh = enable;
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoad = enable;
    }

    public void setSilenceLoadMore(boolean silence) {
        this.silence = silence;
    }

    public void setAutoLoadMore(boolean auto) {
        autoLoad = auto;
    }

    /** How long the list stays held down after stopRefresh. */
    public void setPinnedTime(int time) {
        pinnedTime = time;
    }

    /** Lets a mostly sideways move go to the list's children instead of starting a pull. */
    public void setMoveForHorizontal(boolean move) {
        moveForHorizontal = move;
    }

    public void setXRefreshViewListener(XRefreshViewListener listener) {
        this.listener = listener;
    }

    public void startRefresh() {
        if (refreshing || !pullRefresh) return;
        refreshing = true;
        content().setTranslationY(pullDistance);
        if (listener != null) listener.onRefresh(true);
    }

    public void stopRefresh() {
        refreshing = false;
        postDelayed(() -> {
            if (!refreshing && !dragging) content().setTranslationY(0);
        }, pinnedTime);
    }

    public void stopLoadMore() {
        loading = false;
    }

    private View content() {
        return getChildAt(0);
    }

    private void loadMore() {
        if (loading || !pullLoad || refreshing) return;
        loading = true;
        if (listener != null) listener.onLoadMore(silence);
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (child instanceof RecyclerView) {
            ((RecyclerView) child).addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView view, int dx, int dy) {
                    if (autoLoad && dy > 0 && !view.canScrollVertically(1)) loadMore();
                }
            });
        }
    }

    /** Follows a touch from its start; true once it has become a pull of the list. */
    private boolean track(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
            dragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && !dragging) {
            float dx = ev.getX() - downX, dy = ev.getY() - downY;
            if (Math.abs(dy) <= touchSlop || moveForHorizontal && Math.abs(dx) > Math.abs(dy)) return false;
            View list = content();
            dragging = dy > 0 ? pullRefresh && !refreshing && !list.canScrollVertically(-1)
                    : pullLoad && !autoLoad && !list.canScrollVertically(1);
        }
        return dragging;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return track(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!dragging && !track(ev)) return true;
        float dy = ev.getY() - downY;
        if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            content().setTranslationY(dy / 2);
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP || ev.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            dragging = false;
            content().setTranslationY(0);
            if (ev.getActionMasked() == MotionEvent.ACTION_UP && dy / 2 >= pullDistance) startRefresh();
            else if (ev.getActionMasked() == MotionEvent.ACTION_UP && dy / 2 <= -pullDistance) loadMore();
        }
        return true;
    }
}
