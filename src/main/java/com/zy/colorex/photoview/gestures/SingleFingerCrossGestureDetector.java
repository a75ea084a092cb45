package com.zy.colorex.photoview.gestures;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * A stroke of one finger: it begins once the finger has moved beyond the touch slop (so a tap is no
 * stroke) and ends when the finger comes up or a second finger lands (that is a two-finger pan).
 */
public class SingleFingerCrossGestureDetector extends SingleFingerMoveGestureDetector {

    private final int mTouchSlop;

    public SingleFingerCrossGestureDetector(Context context, OnMoveGestureListener listener) {
        super(context, listener);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected boolean isBegin(MotionEvent event) {
        // mMaxPointerCount == 1 stops a finger left over from a pinch from starting a stroke.
        return event.getActionMasked() == MotionEvent.ACTION_MOVE && mMaxPointerCount == 1
                && Math.hypot(event.getX() - mDownFocus.x, event.getY() - mDownFocus.y) > mTouchSlop;
    }

    @Override
    protected boolean isEnd(MotionEvent event) {
        int action = event.getActionMasked();
        // A second finger ends the stroke at once, before the first finger lifts.
        return action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL || event.getPointerCount() > 1;
    }
}
