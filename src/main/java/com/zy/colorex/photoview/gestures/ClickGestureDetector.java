package com.zy.colorex.photoview.gestures;

import android.content.Context;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * Reports a tap: one finger that goes down and comes up before the long-press timeout without
 * moving beyond the touch slop. Pans, strokes and pinches are no taps.
 */
public class ClickGestureDetector {

    private final OnClickListener mListener;
    private final int mTouchSlop;
    private final PointF mFocus = new PointF();
    private boolean mMaybeClick = false;

    public ClickGestureDetector(Context context, OnClickListener listener) {
        mListener = listener;
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            mFocus.set(event.getX(), event.getY());
            mMaybeClick = true;
        } else if ((action != MotionEvent.ACTION_MOVE && action != MotionEvent.ACTION_UP)
                || Math.hypot(event.getX() - mFocus.x, event.getY() - mFocus.y) > mTouchSlop) {
            mMaybeClick = false;
        } else if (action == MotionEvent.ACTION_UP && mMaybeClick) {
            mMaybeClick = false;
            // A hold past the long-press timeout is no tap, even without moving.
            if (event.getEventTime() - event.getDownTime() < ViewConfiguration.getLongPressTimeout()) {
                mListener.onClick(this);
            }
        }
        // True only while a tap is still possible. After the up it is false.
        return mMaybeClick;
    }

    /**
     * Where the tap went down, in view pixels.
     */
    public PointF getFocus() {
        // The same PointF is reused for every tap, so callers must copy it to keep it.
        return mFocus;
    }

    public interface OnClickListener {
        void onClick(ClickGestureDetector detector);
    }

    public static class SimpleOnClickListener implements OnClickListener {
        @Override
        public void onClick(ClickGestureDetector detector) {
        }
    }
}
