/*
 * A SurfaceView that shows a bitmap and lets the user paint on it. Painting settings and undo/redo
 * go to an ImlPainting, while touch handling, sizes and the source and destination rectangles go
 * to a SurfaceViewAttacher built around that same painting object. While the surface exists, a
 * HandlerThread keeps redrawing in a loop: each MSG_DRAW draws the painting's bitmap from the
 * source rect into the destination rect, then queues another MSG_DRAW. A change in surface size,
 * or a bitmap of new dimensions, stores the new size and reinitialises the attacher.
 */
package com.zy.colorex.photoview.surface;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.zy.colorex.photoview.painting.ImlPainting;

/**
 * Surface Painting Demo
 */
public class ColourSurfaceView extends SurfaceView implements
        SurfaceHolder.Callback,
        IPhotoView,
        IAtacher {

    /**
     * Draw thread; keeps redrawing the bitmap onto the surface
     */
    private class DrawThread extends HandlerThread implements Handler.Callback{

        /**
         * The only message type that draws; a message with any other what value skips drawing but
         * still queues MSG_DRAW.
         */
        private static final int MSG_DRAW = 256;

        /**
         * Created on the draw thread's own looper in onLooperPrepared and cleared in quit, so it
         * is null before the looper is ready and after quit, and that null ends the redraw loop.
         */
        private Handler mReceiver;

        private DrawThread() {
            super("DrawThread");
        }

        /**
         * Runs on the draw thread. Exceptions are printed and swallowed so one failed frame does
         * not stop the loop, and returning true marks each message as handled.
         */
        @Override
        public boolean handleMessage(Message msg) {
            try{
                if (msg.what == MSG_DRAW){
                    showBitmap();
                }
                // Schedule the next frame while the thread is alive
                if (mReceiver != null){
                    // Sent with no delay, so frames are redrawn back to back for as long as the
                    // thread lives.
                    mReceiver.sendEmptyMessage(MSG_DRAW);
                }
            }catch (Exception err){
                err.printStackTrace();
            }
            return true;
        }

        /**
         * Called on the new thread once its looper exists. The handler has to be bound here, and
         * the first MSG_DRAW sent from here starts the self-repeating loop.
         */
        @Override
        protected void onLooperPrepared() {
            mReceiver = new Handler(getLooper(), this);
            this.onBitmapAttach();
        }

        @Override
        public boolean quit() {
            // The handler does not exist yet when the surface goes before the looper has prepared
            if (mReceiver != null){
                // Drops any queued MSG_DRAW so no further frame is scheduled once the surface is
                // gone.
                mReceiver.removeCallbacksAndMessages(null);
            }
            mReceiver = null;
            return super.quit();
        }

        private void onBitmapAttach(){
            mReceiver.sendEmptyMessage(MSG_DRAW);
        }

        /**
         * lockCanvas returns null when the surface is not valid; in that case nothing is drawn and
         * nothing is unlocked. Otherwise the canvas is cleared to white, the src region of the
         * bitmap is scaled into dst, and the canvas is posted.
         */
        private void showBitmap(){
            try{
                SurfaceHolder holder = ColourSurfaceView.this.getHolder();
                Canvas canvas = holder.lockCanvas();
                Bitmap bitmap = getBitmap();
                Rect src = getRectSrc();
                Rect dst = getRectDes();
                if (canvas != null){
                    canvas.drawColor(Color.WHITE);
                    if (bitmap != null){
                        canvas.drawBitmap(bitmap, src, dst, null);
                    }
                }
                if (canvas != null){
                    holder.unlockCanvasAndPost(canvas);
                }
            }catch (Exception err){
                err.printStackTrace();
            }
        }
    }

    /**
     * Exists only between surfaceCreated and surfaceDestroyed.
     */
    private DrawThread mDrawThread = null;
    private SurfaceViewAttacher mAttacher = null;
    private ImlPainting mPainting = null;

    public ColourSurfaceView(Context context) {
        this(context, null);
    }

    public ColourSurfaceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ColourSurfaceView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public ColourSurfaceView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        // Registers for surface lifecycle callbacks, which start and stop the draw thread.
        getHolder().addCallback(this);

        mPainting = new ImlPainting();
        mAttacher = new SurfaceViewAttacher(context, mPainting);

        // Touch input goes to the attacher, which was given the same painting object that the
        // setters below configure.
        this.setOnTouchListener(mAttacher);
    }

    @Override
    public void setBitmap(Bitmap bitmap) {
        // A null bitmap is ignored, leaving the current bitmap and sizes as they were.
        if (bitmap == null){
            return;
        }
        if (mAttacher != null){
            // For example, replacing an 800x600 bitmap with another 800x600 one keeps the current
            // rects, while a 1024x768 one stores the new size and calls onInit before the painting
            // receives it.
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            // Re-initialise the attacher when the bitmap size changes
            if (getBitmapHeight() != height || getBitmapWidth() != width){
                this.setBitmapHeight(height);
                this.setBitmapWidth(width);
                this.onInit();
            }
        }

        if (mPainting != null){
            mPainting.setBitmap(bitmap);
        }
    }

    @Override
    public Bitmap getBitmap() {
        if (mPainting != null){
            return mPainting.getBitmap();
        }
        return null;
    }

    @Override
    public void setMode(PaintingMode mode) {
        if (mPainting != null){
            mPainting.setMode(mode);
        }
    }

    @Override
    public PaintingMode getMode() {
        return mPainting.getMode();
    }

    @Override
    public void setContinuous(boolean continuous) {
        mPainting.setContinuous(continuous);
    }

    @Override
    public boolean getContinuous() {
        return mPainting.getContinuous();
    }

    @Override
    public void setColor(int color) {
        mPainting.setColor(color);
    }

    @Override
    public void setStartColor(int color) {
        mPainting.setStartColor(color);
    }

    @Override
    public void setEndColor(int color) {
        mPainting.setEndColor(color);
    }

    @Override
    public void setOrientation(GradualOrientation orientation) {
        mPainting.setOrientation(orientation);
    }

    @Override
    public GradualOrientation getOrientation() {
        return mPainting.getOrientation();
    }

    @Override
    public void setAlpha(int alpha) {
        mPainting.setAlpha(alpha);
    }

    @Override
    public void setRadius(int radius) {
        mPainting.setRadius(radius);
    }

    @Override
    public void setTexture(Bitmap texture) {
        mPainting.setTexture(texture);
    }

    @Override
    public boolean undo() {
        return mPainting.undo();
    }

    @Override
    public boolean redo() {
        return mPainting.redo();
    }

    @Override
    public void setOnRedoListener(OnRedoListener listener) {
        mPainting.setOnRedoListener(listener);
    }

    @Override
    public void setOnUndoListener(OnUndoListener listener) {
        mPainting.setOnUndoListener(listener);
    }

    @Override
    public Rect getRectSrc() {
        if (mAttacher != null){
            return mAttacher.getRectSrc();
        }
        return null;
    }

    @Override
    public Rect getRectDes() {
        if (mAttacher != null){
            return mAttacher.getRectDes();
        }
        return null;
    }

    /**
     * Releases the attacher and then the painting and nulls both fields, so a second call does
     * nothing.
     */
    @Override
    public void onDestroy() {
        Log.e(this.getClass().getName(), "onDestroy");
        if (mAttacher != null){
            mAttacher.onDestroy();
            mAttacher = null;
        }
        if (mPainting != null){
            mPainting.onDestroy();
            mPainting = null;
        }
    }

    @Override
    public void onInit() {
        mAttacher.onInit();
    }

    @Override
    public void setViewHeight(int height) {
        mAttacher.setViewHeight(height);
    }

    @Override
    public void setViewWidth(int width) {
        mAttacher.setViewWidth(width);
    }

    @Override
    public void setBitmapHeight(int height) {
        mAttacher.setBitmapHeight(height);
    }

    @Override
    public void setBitmapWidth(int width) {
        mAttacher.setBitmapWidth(width);
    }

    @Override
    public int getBitmapHeight() {
        return mAttacher.getBitmapHeight();
    }

    @Override
    public int getBitmapWidth() {
        return mAttacher.getBitmapWidth();
    }

    /**
     * A new thread is built each time the surface is created, because a thread that has quit
     * cannot be started again.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mDrawThread = new DrawThread();
        mDrawThread.start();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // Makes the destination cover the whole surface; for example, a 1080x1920 surface gives
        // (0, 0, 1080, 1920). The view size is then stored and the attacher reinitialised.
        this.getRectDes().set(0, 0, width, height);
        this.setViewHeight(height);
        this.setViewWidth(width);
        this.onInit();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Clears the handler and its queue, which ends the loop. quit returns without waiting for
        // a frame that is already being drawn.
        mDrawThread.quit();
        mDrawThread = null;
    }
}
