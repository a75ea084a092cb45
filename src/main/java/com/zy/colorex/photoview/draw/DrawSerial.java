package com.zy.colorex.photoview.draw;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs the draws of one continuous stroke in order (a lazy singleton; recycle ends the stroke). Only
 * the stroke's first draw keeps its before-listener, so one stroke pushes one undo snapshot.
 */
public class DrawSerial extends BaseImlDraw {

    private static DrawSerial instance;

    private final List<BaseImlDraw> mDrawList = new ArrayList<>();
    private boolean mStarted = false;

    public static DrawSerial getInstance() {
        if (instance == null) {
            instance = new DrawSerial();
        }
        return instance;
    }

    private DrawSerial() {}

    public void addDraw(BaseImlDraw draw) {
        mDrawList.add(draw);
    }

    public void recycle() {
        // The next getInstance builds a new serial, with mStarted false and an empty list.
        instance = null;
    }

    @Override
    protected void onOperate() {
        // Each draw is removed as it runs. A draw added later runs at the next operate.
        while (mDrawList.size() > 0) {
            BaseImlDraw draw = mDrawList.remove(0);
            int x = draw.getClickX();
            int y = draw.getClickY();
            // Points outside the picture are skipped.
            if (x >= 0 && x < mBitmap.getWidth() && y >= 0 && y < mBitmap.getHeight()) {
                // mStarted is set only by a draw inside the picture, so the first in-picture draw
                // keeps its listener.
                if (mStarted) draw.setOnDrawBeforeListener(null);
                mStarted = true;
                draw.operate();
            }
        }
    }
}
