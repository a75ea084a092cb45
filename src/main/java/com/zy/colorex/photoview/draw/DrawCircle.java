/*
 * Paints a translucent filled circle at the click point, but only inside the region that the
 * native mask marks around the click. onOperate builds the mask and an untouched copy, then draws
 * the circle on a second copy. The painted copy is cut to the mask, the mask area is cut out of
 * the untouched copy, and the two are merged and copied back into mBitmap. The bitmaps pass
 * between steps through fields, so the steps must keep this order.
 */
package com.zy.colorex.photoview.draw;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import com.zy.colorex.photoview.nativec.MapHandle;

public class DrawCircle extends BaseImlDraw{


    /**
     * Lower bounds used by setRadius (pixels) and setColorAlpha (percent).
     */
    private static final int minRadius = 5;
    private static final int minAlpha = 5;

    private int mRadius = 50;
    /**
     * Paint alpha on the 0–255 scale; setColorAlpha converts its percent into this.
     */
    private int mColorAlpha = 125;
    private Paint mPaint;
    private Bitmap mBitmapCopy;

    private Bitmap mBitmapMask;

    private Bitmap tempBitmap;

    private Canvas mCanvas;

    public DrawCircle(){
        mPaint = new Paint(Paint.DITHER_FLAG);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setStrokeWidth(mRadius);
        mPaint.setAlpha(mColorAlpha);
        mPaint.setAntiAlias(true);
        mPaint.setDither(true);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mCanvas = new Canvas();
    }

    @Override
    protected void onOperate() {
        createMask(mClickX, mClickY);
        initBitmapCopy();
        mCanvas.drawCircle(mClickX, mClickY, mRadius, mPaint);
        Bitmap res = resultBitmap();
        if (res != null) MapHandle.copy(mBitmap, res);
    }

    private void createMask(int clickX, int clickY) {
        // Same size and config as mBitmap; the native call marks the click's region in it.
        mBitmapMask = Bitmap.createBitmap(mBitmap.getWidth(), mBitmap.getHeight(), mBitmap.getConfig());
        MapHandle.setMask(mBitmapMask, clickX, clickY, getNativeLayerPointer(), getContinous());
        // A mutable copy of the unpainted image, which becomes the returned result.
        tempBitmap = mBitmap.copy(mBitmap.getConfig(), true);
    }

    private void initBitmapCopy() {
        if (mBitmap == null || mBitmap.isRecycled()) return;
        mBitmapCopy = mBitmap.copy(mBitmap.getConfig(), true);
        mCanvas.setBitmap(mBitmapCopy);
    }

    private Bitmap resultBitmap() {
        if (mBitmapMask == null) return null;
        Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // DST_IN keeps the painted copy only where the mask has alpha, so any part of the circle
        // outside the region is dropped.
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        mCanvas.drawBitmap(mBitmapMask, 0.0f, 0.0f, maskPaint);
        maskPaint.setXfermode(null);

        Canvas tempCanvas = new Canvas(tempBitmap);
        Paint tempPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // DST_OUT erases the region from the unpainted copy, leaving a hole.
        tempPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        tempCanvas.drawBitmap(mBitmapMask, 0.0f, 0.0f, tempPaint);

        tempPaint.setXfermode(null);
        // DST_OVER draws the clipped painted copy beneath, so it shows only through the hole and
        // the pixels outside it stay as they were.
        tempPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OVER));
        tempCanvas.drawBitmap(mBitmapCopy, 0, 0, tempPaint);
        tempPaint.setXfermode(null);

        return tempBitmap;
    }

    public void setRadius(int newRadius) {
        // Radii below 5 are raised to 5.
        newRadius = Math.max(newRadius, DrawCircle.minRadius);
        mRadius = newRadius;
        mPaint.setStrokeWidth(newRadius);
    }

    public void setColorAlpha(int colorAlpha) {
        // Percent becomes 0–255 with integer division: 50 gives 127, and 2 is first raised to 5,
        // giving 12.
        colorAlpha = Math.max(colorAlpha, DrawCircle.minAlpha) * 255 / 100;
        mColorAlpha = colorAlpha;
        mPaint.setAlpha(mColorAlpha);
    }

    public void setNewColor(int newColor) {
        mPaint.setColor(newColor);
        // setColor also replaces the alpha with the colour's own, so the chosen alpha is applied
        // again.
        mPaint.setAlpha(mColorAlpha);
    }
}
