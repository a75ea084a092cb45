package com.zy.colorex.photoview.gestures;

import android.content.Context;
import android.view.MotionEvent;

/**
 * A pan: from the first finger down until the last finger up, through any pinch in between.
 */
public class SingleFingerDragGestureDetector extends SingleFingerMoveGestureDetector {

    public SingleFingerDragGestureDetector(Context context, OnMoveGestureListener listener) {
        super(context, listener);
    }

    @Override
    protected boolean isBegin(MotionEvent event) {
        // Begins at the first finger down without any slop, so a tap also begins and ends a pan.
        return event.getActionMasked() == MotionEvent.ACTION_DOWN;
    }

    @Override
    protected boolean isEnd(MotionEvent event) {
        int action = event.getActionMasked();
        // ACTION_POINTER_UP is no end: lifting one of two fingers keeps the pan going.
        return action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL;
    }
}
