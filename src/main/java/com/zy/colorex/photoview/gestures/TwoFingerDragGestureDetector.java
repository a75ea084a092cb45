/*
 * Detects a two-finger drag and reports how far the fingers' average position has moved between
 * events. Before a drag starts, handleStartProgressEvent times the gesture from the first finger's
 * down event and asks onDragBegin, whose result sets mGestureInProgress. handleInProgressEvent
 * forwards qualifying moves to onDrag and reports onDragEnd on pointer-up or cancel.
 * updateStateByEvent compares each event with mPrevEvent, and the listener moves that reference
 * forward by returning true from onDrag. getFocusDelta exposes the latest delta to the callbacks.
 */
package com.zy.colorex.photoview.gestures;

import android.content.Context;
import android.graphics.PointF;
import android.view.MotionEvent;

public class TwoFingerDragGestureDetector extends BaseTwoFingerGestureDetector {
    private final TwoFingerDragGestureDetector.OnTwoFingerDragGestureListener mListener;
    /**
     * One static instance, shared by every detector, is returned whenever the pointer count
     * differs between the two compared events.
     */
    private static final PointF FOCUS_DELTA_ZERO = new PointF();
    private PointF mFocusDeltaExternal = new PointF();
    private boolean mSloppyGesture;

    public TwoFingerDragGestureDetector(Context context, OnTwoFingerDragGestureListener listener) {
        super(context);
        mListener = listener;
    }
    // Time of the first finger going down
    private long startTime;
    @Override
    protected void handleStartProgressEvent(int actionCode, MotionEvent event) {
        switch (actionCode) {
            case MotionEvent.ACTION_POINTER_DOWN:
                resetState();

                // A copy is kept because MotionEvent objects may be reused after dispatch; it
                // becomes the reference point for focus deltas, so the update below yields a delta
                // of (0,0).
                mPrevEvent = MotionEvent.obtain(event);
                mTimeDelta = 0;

                updateStateByEvent(event);

                // See if we have a sloppy gesture
                mSloppyGesture = isSloppyGesture(event);
                if (!mSloppyGesture) {
                    // A second finger 300 ms or more after the first down leaves the drag
                    // unstarted, and because the flag is now not sloppy, later moves will not
                    // start it either; e.g. down at 1000 ms and pointer-down at 1350 ms gives 350,
                    // so it returns.
                    if (event.getEventTime() - startTime >= 300){
                        return;
                    }
                    // No, start gesture now
                    mGestureInProgress = mListener.onDragBegin(this);
                }
                break;

            case MotionEvent.ACTION_MOVE:
                // Moves within 300 ms of the first down are ignored, so a sloppy start can become
                // a drag only on a move at 300 ms or later.
                if (event.getEventTime() - startTime < 300){
                    return;
                }
                if (mSloppyGesture) {
                    mSloppyGesture = isSloppyGesture(event);
                    if (!mSloppyGesture) {
                        mGestureInProgress = mListener.onDragBegin(this);
                    }
                }
                break;
            case MotionEvent.ACTION_DOWN:
                // The only place startTime is set; both 300 ms checks above measure from it.
                startTime = event.getEventTime();
                break;
        }
    }

    @Override
    protected void handleInProgressEvent(int actionCode, MotionEvent event) {
        switch (actionCode) {
            case MotionEvent.ACTION_POINTER_UP:
                updateStateByEvent(event);
                // Gesture ended
                if (!mSloppyGesture) {
                    mListener.onDragEnd(this);
                }

                resetState();

                break;

            case MotionEvent.ACTION_CANCEL:
                if (!mSloppyGesture) {
                    mListener.onDragEnd(this);
                }

                resetState();
                break;

            case MotionEvent.ACTION_MOVE:
                if (mPrevEvent == null) {
                    // We don't have valid mPrevEvent and current event is a move
                    // Ignore this bad requests
                    return;
                }

                // This refreshes pressures and the focus delta before the check below. A move
                // reaches onDrag only when current over previous pressure exceeds 0.67; e.g. 0.6
                // over 1.0 gives 0.6, so that move is dropped.
                updateStateByEvent(event);

                // Only accept the event if our relative pressure is within
                // a certain limit
                if (mCurrPressure / mPrevPressure > 0.67F) {
                    final boolean updatePrevious = mListener.onDrag(this);
                    // True moves the reference to this event, so the next delta is per-move. False
                    // keeps the older event, so deltas keep growing from it. The old copy is
                    // recycled first because obtain took it from a pool.
                    if (updatePrevious) {
                        mPrevEvent.recycle();
                        mPrevEvent = MotionEvent.obtain(event);
                    }
                }
                break;
        }
    }

    @Override
    protected void resetState() {
        // The base state is reset first, then the sloppy flag is cleared so the next pointer-down
        // judges afresh.
        super.resetState();
        mSloppyGesture = false;
    }

    @Override
    protected void updateStateByEvent(MotionEvent curr) {
        super.updateStateByEvent(curr);

        final MotionEvent prev = mPrevEvent;

        final PointF currFocus = determineFocalPoint(curr);
        final PointF prevFocus = determineFocalPoint(prev);

        // Example: prev pointers (0,0),(100,0) give focus (50,0); curr (10,20),(110,20) give
        // (60,20), so the delta is (10,20). A changed pointer count gives the zero delta instead.
        boolean pointerCountChanged = prev.getPointerCount() != curr.getPointerCount();
        mFocusDeltaExternal = pointerCountChanged ? FOCUS_DELTA_ZERO : new PointF(
                currFocus.x - prevFocus.x,
                currFocus.y - prevFocus.y);
    }

    /**
     * Averages all pointer coordinates; with a count of 0, float division would yield NaN rather
     * than throw.
     */
    private PointF determineFocalPoint(MotionEvent e) {
        // Determine focal point
        float sumX = 0, sumY = 0;
        final int count = e.getPointerCount();
        for (int i = 0; i < count; i++) {
            final float x = e.getX(i);
            final float y = e.getY(i);
            sumX += x;
            sumY += y;
        }
        final float focusX = sumX / count;
        final float focusY = sumY / count;
        return new PointF(focusX, focusY);
    }

    /**
     * Return the translation vector of the current fingers focal point
     *
     * @return The current focal point translation vector
     */
    public PointF getFocusDelta() {
        return mFocusDeltaExternal;
    }

    /**
     * With these defaults, onDrag returning false keeps mPrevEvent at the pointer-down copy, so
     * getFocusDelta gives the total shift since the drag began.
     */
    public static class SimpleOnTwoFingerDragGestureListener implements
            OnTwoFingerDragGestureListener {
        @Override
        public boolean onDragBegin(TwoFingerDragGestureDetector detector) {
            return true;
        }

        @Override
        public boolean onDrag(TwoFingerDragGestureDetector detector) {
            return false;
        }

        @Override
        public void onDragEnd(TwoFingerDragGestureDetector detector) {
        }
    }

    /**
     * The value returned by onDragBegin decides whether the detector treats the drag as in
     * progress.
     */
    public interface OnTwoFingerDragGestureListener {
        public boolean onDragBegin(TwoFingerDragGestureDetector detector);

        public boolean onDrag(TwoFingerDragGestureDetector detector);

        public void onDragEnd(TwoFingerDragGestureDetector detector);
    }
}
