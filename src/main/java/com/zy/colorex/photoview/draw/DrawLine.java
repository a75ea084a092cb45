package com.zy.colorex.photoview.draw;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import com.zy.colorex.photoview.nativec.MapHandle;

import java.util.LinkedList;

/**
 * The brush stroke (a singleton, one stroke at a time). drawStart fixes the mask (the region the
 * stroke starts in, or every region when continuous) and the picture under the stroke; each
 * operate draws the whole path so far on that picture, inside the mask, into mBitmap, so strokes
 * never pile up alpha.
 */
public class DrawLine extends BaseImlDraw {

    /**
     * Floor for the stroke width, so a thin stroke stays visible.
     */
    private static final int minRadius = 5;
    /**
     * Floor for the alpha percentage, so a stroke never goes fully transparent.
     */
    private static final int minAlpha = 5;

    private static DrawLine instance;

    private final LinkedList<Point> mLineQueue = new LinkedList<>();
    private final Path mPath = new Path();
    private final Paint mPaint = new Paint(Paint.DITHER_FLAG);
    private int mColorAlpha = 125;
    private Bitmap mBitmapMask;
    private Bitmap mBackground;

    public static DrawLine getInstance() {
        if (instance == null) {
            instance = new DrawLine();
        }
        return instance;
    }

    private DrawLine() {
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setAntiAlias(true);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setRadius(int radius) {
        // The stroke width, floored at 5.
        mPaint.setStrokeWidth(Math.max(radius, minRadius));
    }

    public void setColorAlpha(int colorAlpha) {
        // A percentage floored at 5, scaled to 0..255.
        mColorAlpha = Math.max(colorAlpha, minAlpha) * 255 / 100;
        // setColorAlpha(50) gives 127, and a value under 5, such as 2, gives 12.
        mPaint.setAlpha(mColorAlpha);
    }

    public void setNewColor(int newColor) {
        mPaint.setColor(newColor);
        // setColor replaces the alpha as well, so the chosen alpha is put back after it.
        mPaint.setAlpha(mColorAlpha);
    }

    public void drawStart(int x, int y) {
        mLineQueue.clear();
        mPath.reset();
        mPath.moveTo(x, y);
        // mBitmap must be set before drawStart. The mask is rebuilt at every stroke start, at the
        // picture's size.
        mBitmapMask = Bitmap.createBitmap(mBitmap.getWidth(), mBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        MapHandle.setMask(mBitmapMask, x, y, getNativeLayerPointer(), getContinous());
        // Every operate redraws from this copy, so repeated calls never stack the stroke's alpha.
        mBackground = mBitmap.copy(mBitmap.getConfig(), true);
    }

    public void addPoint(Point point) {
        mLineQueue.offer(point);
    }

    @Override
    protected void onOperate() {
        // Before drawStart or after drawEnd there is no picture to draw onto, and queued points
        // stay queued.
        if (mBackground == null) {
            return;
        }
        while (!mLineQueue.isEmpty()) {
            Point point = mLineQueue.poll();
            mPath.lineTo(point.x, point.y);
        }
        // A fresh transparent layer each time, so the mask clips only this stroke.
        Bitmap stroke = Bitmap.createBitmap(mBitmap.getWidth(), mBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(stroke);
        canvas.drawPath(mPath, mPaint);
        // DST_IN keeps the stroke only inside the mask; it is then laid over the picture.
        Paint maskPaint = new Paint();
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        canvas.drawBitmap(mBitmapMask, 0, 0, maskPaint);
        // Copied again so mBackground stays as it was for the next operate.
        Bitmap result = mBackground.copy(mBackground.getConfig(), true);
        new Canvas(result).drawBitmap(stroke, 0, 0, null);
        MapHandle.copy(mBitmap, result);
    }

    public void drawEnd() {
        mLineQueue.clear();
        mPath.reset();
        mBitmapMask = null;
        // With mBackground cleared, operate does nothing until the next drawStart.
        mBackground = null;
    }
}
