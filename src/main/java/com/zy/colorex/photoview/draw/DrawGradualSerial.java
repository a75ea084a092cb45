/*
 * Queues draws in a singleton and runs them one at a time under a lock. onOperate drains the queue
 * in order and skips any draw whose click lies outside this object's mBitmap. isProcessing makes
 * addDraw drop new draws, and makes a repeated onOperate return, while the queue drains. mStarted
 * is only ever set to true. It stays true for the life of the instance until recycle drops it, and
 * getInstance then builds a fresh object.
 */
package com.zy.colorex.photoview.draw;

import com.zy.colorex.photoview.surface.IPhotoView;

import java.util.ArrayList;
import java.util.List;

public class DrawGradualSerial extends BaseImlDraw{

    private static DrawGradualSerial instance;

    private int startColor;
    private int endColor;
    private IPhotoView.GradualOrientation defaultOrientation = IPhotoView.GradualOrientation.horizontal;
    private IPhotoView.GradualOrientation orientation = defaultOrientation;
    private final Object mLock = new Object();
    private List<BaseImlDraw> mDrawList = new ArrayList<>();
    private boolean isProcessing = false;
    private boolean mStarted = false;

    /**
     * Lazily creates the instance the first time it is called, and again after recycle.
     */
    public static DrawGradualSerial getInstance() {
        if (instance == null) {
            instance = new DrawGradualSerial();
        }
        return instance;
    }

    private DrawGradualSerial(){}

    public void addDraw(BaseImlDraw draw) {
        // Draws added while the queue drains are dropped, not queued.
        if (isProcessing) {
            return;
        }
        synchronized (mLock) {
            mDrawList.add(draw);
        }
    }

    public void recycle() {
        synchronized (mLock) {
            // Only the static reference is cleared; callers that still hold the old object keep
            // its queue and state.
            instance = null;
        }
    }

    @Override
    public void onOperate() {
        if (isProcessing) {
            return;
        }
        synchronized (mLock) {
            while (mDrawList.size() > 0) {
                isProcessing = true;
                BaseImlDraw draw = mDrawList.get(0);
                int x = draw.getClickX();
                int y = draw.getClickY();
                // mBitmap must be set before onOperate runs with a non-empty queue, because bounds
                // are checked against it.
                if (x < 0 || x >= mBitmap.getWidth() || y < 0 || y >= mBitmap.getHeight()){
                    // 点击位置超出图片范围，跳过
                } else {
                    // Only the stroke's first draw pushes an undo snapshot.
                    if (mStarted) draw.setOnDrawBeforeListener(null);
                    mStarted = true;
                    draw.operate();
                }
                // The head is removed only after it runs, so index 0 is always the current draw.
                mDrawList.remove(0);
            }
            isProcessing = false;
        }
    }
}
