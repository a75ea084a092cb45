/*
 * Shared state for detectors of gestures with two or more fingers. onTouchEvent masks the action
 * and sends each event to handleStartProgressEvent until a subclass sets mGestureInProgress, and
 * to handleInProgressEvent after that. Subclasses keep mPrevEvent and call updateStateByEvent to
 * fill the current copy, the time gap and the pressures. They call resetState to recycle both
 * copies and end the gesture. isSloppyGesture lets them turn away touches that start at the screen
 * edge.
 */
package com.zy.colorex.photoview.gestures;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * Base of gestures of two or more fingers: keeps the previous and current event, their pressures and
 * the time between them, and hands each event to the start or in-progress handler.
 */
public abstract class BaseTwoFingerGestureDetector {

    protected final Context mContext;
    protected MotionEvent mPrevEvent;
    protected MotionEvent mCurrEvent;
    protected long mTimeDelta;
    protected boolean mGestureInProgress;
    protected float mCurrPressure;
    protected float mPrevPressure;
    private final float mEdgeSlop;

    public BaseTwoFingerGestureDetector(Context context) {
        mContext = context;
        mEdgeSlop = ViewConfiguration.get(context).getScaledEdgeSlop();
    }

    public boolean onTouchEvent(MotionEvent event) {
        // Masking drops the pointer index bits, so ACTION_POINTER_DOWN and ACTION_POINTER_UP
        // compare equal whichever finger caused them.
        int actionCode = event.getAction() & MotionEvent.ACTION_MASK;
        if (mGestureInProgress) {
            handleInProgressEvent(actionCode, event);
        } else {
            handleStartProgressEvent(actionCode, event);
        }
        return true;
    }

    protected abstract void handleStartProgressEvent(int actionCode, MotionEvent event);

    protected abstract void handleInProgressEvent(int actionCode, MotionEvent event);

    /**
     * mPrevEvent must already be set, or the time and pressure lines fail. The event is copied
     * with obtain because the one passed in may be recycled after dispatch.
     */
    protected void updateStateByEvent(MotionEvent curr) {
        if (mCurrEvent != null) {
            mCurrEvent.recycle();
        }
        mCurrEvent = MotionEvent.obtain(curr);
        mTimeDelta = curr.getEventTime() - mPrevEvent.getEventTime();
        mCurrPressure = curr.getPressure(curr.getActionIndex());
        mPrevPressure = mPrevEvent.getPressure(mPrevEvent.getActionIndex());
    }

    protected void resetState() {
        if (mPrevEvent != null) {
            mPrevEvent.recycle();
            mPrevEvent = null;
        }
        if (mCurrEvent != null) {
            mCurrEvent.recycle();
            mCurrEvent = null;
        }
        mGestureInProgress = false;
    }

    /**
     * Whether one of the first two fingers lies within the edge slop of the screen.
     */
    protected boolean isSloppyGesture(MotionEvent event) {
        DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
        // getRawX and getRawY give screen coordinates for the first pointer only, so their offset
        // from view coordinates is added to each pointer. For example, with an edge slop of 24 on
        // a 1080-pixel-wide screen, a finger at screen x 1060 is past 1056 and counts as sloppy.
        float offsetX = event.getRawX() - event.getX();
        float offsetY = event.getRawY() - event.getY();
        for (int i = 0; i < Math.min(2, event.getPointerCount()); i++) {
            float x = event.getX(i) + offsetX;
            float y = event.getY(i) + offsetY;
            if (x < mEdgeSlop || y < mEdgeSlop || x > metrics.widthPixels - mEdgeSlop || y > metrics.heightPixels - mEdgeSlop) {
                return true;
            }
        }
        return false;
    }
}
