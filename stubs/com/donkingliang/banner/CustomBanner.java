// A stand-in for CustomBanner (com.donkingliang.banner, served by no registry), written from the
// project's callers: a pager of pages made by a ViewCreator, one per data item, with indicator dots
// below, a click listener per page, and a turn to the next page every interval after startTurning.
package com.donkingliang.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class CustomBanner<T> extends FrameLayout {
    public interface ViewCreator<T> {
        View createView(Context context, int position);

        void updateUI(Context context, View view, int position, T data);
    }

    public interface OnPageClickListener<T> {
        void onPageClick(int position, T data);
    }

    public enum IndicatorStyle {ORDINARY}

    public enum IndicatorGravity {CENTER}

    private final ViewPager pager;
    private final LinearLayout indicator;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            if (pages.size() > 1) pager.setCurrentItem((pager.getCurrentItem() + 1) % pages.size());
            handler.postDelayed(this, interval);
        }
    };
    private final List<T> pages = new ArrayList<>();
    private ViewCreator<T> creator;
    private OnPageClickListener<? super T> clickListener;
    private int selectedRes, unselectedRes, dotSpace;
    private long interval;

    public CustomBanner(Context context) {
        this(context, null);
    }

    public CustomBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicator = new LinearLayout(context);
        addView(indicator, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showDots();
            }
        });
    }

    public CustomBanner<T> setPages(ViewCreator<T> creator, List<T> data) {
        this.creator = creator;
        pages.clear();
        pages.addAll(data);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                View page = CustomBanner.this.creator.createView(getContext(), position);
                CustomBanner.this.creator.updateUI(getContext(), page, position, pages.get(position));
                page.setOnClickListener(v -> {
                    if (clickListener != null) clickListener.onPageClick(position, pages.get(position));
                });
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        showDots();
        return this;
    }

    public CustomBanner<T> setOnPageClickListener(OnPageClickListener<? super T> listener) {
        clickListener = listener;
        return this;
    }

    /**
     * The style is ignored, so this stub always draws image dots; the real banner draws dots too
     * for ORDINARY, the only style this enum lists.
     */
    public CustomBanner<T> setIndicatorStyle(IndicatorStyle style) {
        return this;
    }

    public CustomBanner<T> setIndicatorRes(int selectedRes, int unselectedRes) {
        this.selectedRes = selectedRes;
        this.unselectedRes = unselectedRes;
        showDots();
        return this;
    }

    /**
     * The gravity is ignored, so the dots stay at the bottom centre; the real banner puts them
     * there too for CENTER, the only gravity this enum lists.
     */
    public CustomBanner<T> setIndicatorGravity(IndicatorGravity gravity) {
        return this;
    }

    /** The space between two dots, in pixels. */
    public CustomBanner<T> setIndicatorInterval(int interval) {
        dotSpace = interval;
        showDots();
        return this;
    }

    public CustomBanner<T> startTurning(long intervalMillis) {
        interval = intervalMillis;
        handler.removeCallbacks(turn);
        handler.postDelayed(turn, interval);
        return this;
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(turn);
        super.onDetachedFromWindow();
    }

    private void showDots() {
        indicator.removeAllViews();
        for (int i = 0; i < pages.size(); i++) {
            ImageView dot = new ImageView(getContext());
            dot.setImageResource(i == pager.getCurrentItem() ? selectedRes : unselectedRes);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lp.leftMargin = i == 0 ? 0 : dotSpace;
            indicator.addView(dot, lp);
        }
    }
}
