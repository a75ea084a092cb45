/*
 * Draws a smoothed freehand stroke that shows only inside one layer of a base bitmap, or inside
 * every layer when continuous mode is on. Callers set the base and listeners, start a stroke with
 * initDraw at the first touch, queue later touches with addPoint and call drawLine to drain the
 * queue. Each queued point extends mPath, which is redrawn onto a fresh copy of the base;
 * resultBitmap then keeps the stroke inside the mask and takes everything else from tempBitmap.
 * Setting drawFinish before drawLine ends the stroke: a short stroke becomes a dot, the finish
 * listener gets the result, and the path resets.
 */
package uk.co.senab.photoview.draw;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.support.annotation.Nullable;

import java.util.ArrayList;
import java.util.LinkedList;

public class DrawLine extends DrawOperate {

    /**
     * Every point of the current stroke, starting with the one from initDraw; it is cleared when a
     * stroke finishes.
     */
    private ArrayList<Point> mPointList;
    /**
     * Touch points waiting to be drawn; addPoint fills it and drawLine empties it.
     */
    private LinkedList<Point> mLineQueue;

    private boolean isDrawing;

    private Canvas mCanvas;
    private Bitmap mBitmap;
    private Bitmap mBitmapCopy;
    /**
     * Opaque where the stroke may appear and transparent elsewhere; createMask rebuilds it at the
     * start of each stroke.
     */
    private Bitmap mBitmapMask;

    private boolean mDrawFinish;
    private boolean isContiunous;

    private OnFirstPointListener mFirstPointListener;
    private OnMoveListener mOnMoveListener;
    private OnDrawLineFinishListener mFinishListener;

    /**
     * The base bitmap with the masked region cut out, drawn behind the stroke to bring back
     * everything outside the region.
     */
    private Bitmap tempBitmap;
    private Path mPath;
    private Paint mPaint;

    private int mColor;
    /**
     * Raw 0 to 255 paint alpha; setColorAlpha stores a converted percentage here.
     */
    private int mColorAlpha = 125;
    /**
     * Serves as the stroke width and also as the radius of the dot drawn for a short stroke, so a
     * dot is twice as wide as a line.
     */
    private int mRadius = 50;


    public DrawLine() {
        mPointList = new ArrayList<>();
        mLineQueue = new LinkedList<>();
        mDrawFinish = false;
        isContiunous = false;

        mPath = new Path();
        mPaint = new Paint(Paint.DITHER_FLAG);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(mRadius);
        mPaint.setAlpha(mColorAlpha);
        mPaint.setAntiAlias(true);
        mPaint.setDither(true);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setStrokeCap(Paint.Cap.ROUND);

        mCanvas = new Canvas();
    }

    public boolean isDrawing() {
        return isDrawing;
    }

    public ArrayList<Point> getPointList() {
        return mPointList;
    }

    public void clearPoints() {
        mPointList.clear();
        mLineQueue.clear();
        mPath.reset();
    }

    public void addPoint(Point point) {
        mLineQueue.offer(point);
    }

    public void setDrawFinish(boolean drawFinish) {
        mDrawFinish = drawFinish;
    }

    public void setContiunous(boolean contiunous) {
        isContiunous = contiunous;
    }

    public void setRadius(int radius) {
        // Widths under 5 are raised to 5.
        radius = Math.max(radius, 5);
        mRadius = radius;
        mPaint.setStrokeWidth(radius);
    }

    public void setBitmap(Bitmap bm) {
        mBitmap = bm;
    }

    public void setNewColor(int color) {
        mColor = color;
        // Setting the colour replaces the paint alpha, so the chosen alpha is set again.
        mPaint.setColor(color);
        mPaint.setAlpha(mColorAlpha);
    }

    public void setColorAlpha(int alpha) {
        alpha = Math.max(alpha, 5);
        // Converts a percentage to a 0 to 255 alpha using integer division. For example, 50 gives
        // 12750 / 100 = 127, and inputs under 5 become 5, which gives 12.
        mColorAlpha = alpha * 255 / 100;
        mPaint.setAlpha(mColorAlpha);
    }

    public void setFinishListener(OnDrawLineFinishListener listener) {
        mFinishListener = listener;
    }

    public void setFirstPointListener(OnFirstPointListener listener) {
        mFirstPointListener = listener;
    }

    public void setOnMoveListener(OnMoveListener listener) {
        mOnMoveListener = listener;
    }

    public void initDraw(int mx, int my, int[] layerList) {
        // setBitmap must be called first and the first-point listener must be set, because both
        // are used here without checks.
        mPath.reset();
        mPath.moveTo(mx, my);
        createMask(mx, my, layerList);
        mFirstPointListener.onFirstPoint();
        mPointList.add(new Point(mx, my));
        // Restores the stroke style, which drawCircle switched to fill for the previous dot.
        mPaint.setStyle(Paint.Style.STROKE);
    }

    public synchronized void drawLine(int mx, int my, int[] layerList) {
        // The object lock stops two calls from draining the queue at once, and isDrawing reports
        // that a drain is in progress.
        isDrawing = true;
        while (!mLineQueue.isEmpty()) {
            Point p = mLineQueue.poll();
            int x = p.x;
            int y = p.y;
            mPointList.add(new Point(x, y));
            // A single point has no segment yet, so the move listener is called only from the
            // second point on.
            if (mPointList.size() > 1) {
                drawingLine(x, y);
                if (mOnMoveListener != null) {
                    mOnMoveListener.onMove(resultBitmap());
                }
            }
        }
        if (mDrawFinish) {
            // The list must hold at least one point here, or get(0) throws.
            if (mPointList.size() <= 2) {
                drawCircle(mPointList.get(0));
            }
            if (mFinishListener != null) {
                mFinishListener.onDrawLineFinish(resultBitmap());
            }
            // mDrawFinish stays set, so later drawLine calls keep finishing strokes until
            // setDrawFinish(false) is called.
            mPointList.clear();
            mPath.reset();
        }
        isDrawing = false;
    }

    private void createMask(int mx, int my, int[] layerList) {
        int w = mBitmap.getWidth();
        int h = mBitmap.getHeight();
        int[] pixels = new int[w * h];
        // Layer ids are stored row by row, one per pixel, so the touch at (mx, my) is at index
        // my*w + mx. With w = 100, the point (3, 2) is index 203.
        int layerId = layerList[my * w + mx];
        // Id 0 means the touch is outside any layer, and the mask and tempBitmap from the previous
        // stroke are kept; before the first stroke they are null.
        if (layerId == 0) {
            return;
        }
        // Opaque mask over the touched layer, or over every layer when continuous
        for (int i = 0; i < pixels.length; i++) {
            if (!isContiunous) {
                if (layerId == layerList[i]) {
                    pixels[i] = 0xff000000;
                }
            } else {
                int layer = layerList[i];
                if (layer != 0) {
                    pixels[i] = 0xff000000;
                }
            }
        }
        mBitmapMask = Bitmap.createBitmap(w, h, mBitmap.getConfig());
        mBitmapMask.setPixels(pixels, 0, w, 0, 0, w, h);

        tempBitmap = mBitmap.copy(mBitmap.getConfig(), true);
        Canvas canvas = new Canvas(tempBitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // DST_OUT erases the base wherever the mask is opaque, leaving only the area outside the
        // region.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        canvas.drawBitmap(mBitmapMask,0,0,paint);
        paint.setXfermode(null);
    }

    @Nullable
    private Bitmap resultBitmap() {
        if (mBitmapMask == null) {
            return null;
        }
        Canvas canvas = new Canvas(mBitmapCopy);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // DST_IN keeps the stroked copy only where the mask is opaque.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        canvas.drawBitmap(mBitmapMask, 0, 0, paint);
        paint.setXfermode(null);
        // DST_OVER draws tempBitmap behind what remains, so pixels outside the region show the
        // unchanged base.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OVER));
        canvas.drawBitmap(tempBitmap,0,0,paint);
        paint.setXfermode(null);

        // Each call returns the same bitmap object until initBitmapCopy replaces it.
        return mBitmapCopy;
    }

    private void drawCircle(Point point) {
        mPaint.setStyle(Paint.Style.FILL);
        initBitmapCopy();
        mCanvas.drawCircle(point.x, point.y, mRadius, mPaint);
    }

    private void drawingLine(int px, int py) {
        if (mPath.isEmpty()) {
            mPath.moveTo(px, py);
        } else {
            Point point = mPointList.get(mPointList.size() - 1);
            int x = (point.x + px) / 2;
            int y = (point.y + py) / 2;
            mPath.quadTo(x, y, px, py);
            // A fresh copy of the base is taken before each redraw and the whole path is drawn
            // again, so each frame holds one pass of the translucent stroke rather than stacked
            // passes.
            initBitmapCopy();
            mCanvas.drawPath(mPath, mPaint);
        }
    }

    private void initBitmapCopy() {
        // With no base, or a recycled one, the canvas keeps its previous bitmap.
        if (mBitmap != null && !mBitmap.isRecycled()) {
            mBitmapCopy = mBitmap.copy(mBitmap.getConfig(), true);
            mCanvas.setBitmap(mBitmapCopy);
        }
    }

    public interface OnDrawLineFinishListener {
        void onDrawLineFinish(@Nullable Bitmap bitmap);
    }

    public interface OnFirstPointListener {
        void onFirstPoint();
    }

    public interface OnMoveListener {
        void onMove(Bitmap bitmap);
    }

    @Override
    public void fill(int[] pixels, int color, int w, int h, int mx, int my, int[] layerList) {

    }
}
