package com.zy.colorex.photoview.gestures;

import android.content.Context;
import android.graphics.PointF;
import android.view.MotionEvent;

/**
 * Follows the finger (the centroid of the fingers down) and reports begin, move and end to its
 * listener; subclasses decide when a gesture begins and ends. A gesture begins where the finger
 * went down.
 */
public abstract class SingleFingerMoveGestureDetector {

    protected final OnMoveGestureListener mListener;
    // Most fingers down since the first went down
    protected int mMaxPointerCount;
    protected final PointF mDownFocus = new PointF();
    private PointF mCurrFocus = new PointF();
    private PointF mFocusDelta = new PointF();
    private int mPointerCount;
    private boolean mGestureInProgress = false;

    public SingleFingerMoveGestureDetector(Context context, OnMoveGestureListener listener) {
        mListener = listener;
    }

    protected abstract boolean isBegin(MotionEvent event);

    protected abstract boolean isEnd(MotionEvent event);

    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        int count = event.getPointerCount();
        float x = 0, y = 0;
        for (int i = 0; i < count; i++) {
            // Dividing each term by count builds the centroid. Fingers at x 100 and 300 give 200.
            x += event.getX(i) / count;
            y += event.getY(i) / count;
        }
        // A finger added or lifted moves the centroid: that is no move.
        boolean same = action != MotionEvent.ACTION_DOWN && count == mPointerCount;
        // A new PointF every event, so a delta a listener kept is not changed later.
        mFocusDelta = same ? new PointF(x - mCurrFocus.x, y - mCurrFocus.y) : new PointF();
        mCurrFocus = new PointF(x, y);
        mPointerCount = count;
        if (action == MotionEvent.ACTION_DOWN) {
            mDownFocus.set(x, y);
            mMaxPointerCount = 1;
        }
        mMaxPointerCount = Math.max(mMaxPointerCount, count);

        if (!mGestureInProgress && isBegin(event)) {
            // onMoveBegin sees the focus where the finger went down, not where it is now. The real
            // focus is restored right after.
            mCurrFocus = new PointF(mDownFocus.x, mDownFocus.y);
            // A listener that returns false refuses the gesture, and isBegin is tried again at the
            // next event.
            mGestureInProgress = mListener.onMoveBegin(this);
            mCurrFocus = new PointF(x, y);
        } else if (mGestureInProgress && isEnd(event)) {
            mGestureInProgress = false;
            mListener.onMoveEnd(this);
        }
        // When a gesture begins on a move, that same move is reported to onMove at once.
        if (mGestureInProgress && action == MotionEvent.ACTION_MOVE) {
            mListener.onMove(this);
        }
        return mGestureInProgress;
    }

    /**
     * The move since the previous event, in view pixels.
     */
    public PointF getFocusDelta() {
        return mFocusDelta;
    }

    /**
     * Where the finger is, in view pixels.
     */
    public PointF getCurrFocus() {
        return mCurrFocus;
    }

    public interface OnMoveGestureListener {
        boolean onMoveBegin(SingleFingerMoveGestureDetector detector);

        boolean onMove(SingleFingerMoveGestureDetector detector);

        void onMoveEnd(SingleFingerMoveGestureDetector detector);
    }

    public static class SimpleOnMoveGestureListener implements OnMoveGestureListener {
        @Override
        public boolean onMoveBegin(SingleFingerMoveGestureDetector detector) {
            return true;
        }

        @Override
        public boolean onMove(SingleFingerMoveGestureDetector detector) {
            // onTouchEvent ignores what onMove returns.
            return false;
        }

        @Override
        public void onMoveEnd(SingleFingerMoveGestureDetector detector) {
        }
    }
}
