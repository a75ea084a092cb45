package uk.co.senab.photoview.draw;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.AsyncTask;

public abstract class DrawOperate {

    /**
     * The shared pixels buffer holds at most 2048 by 2048 pixels. A bigger bitmap overflows it in
     * getPixels.
     */
    public static final int IMAGE_WIDTH = 2048;
    public static final int IMAGE_HEIGHT = 2048;

    private static final int IMAGE_SIZE = 2048;

    /**
     * This buffer is static and shared by all instances, so concurrent fills would corrupt each
     * other's data.
     */
    private static final int[] pixels = new int[IMAGE_WIDTH * IMAGE_HEIGHT];

    protected AsyncTask mLoaderTask;

    public void fill(Bitmap bitmap, int mx, int my, int[] layerList) {
        int src = bitmap.getPixel(mx, my);
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        fill(pixels, src, w, h, mx, my, layerList);
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
    }

    public void setLoaderTask(AsyncTask listener) {
        mLoaderTask = listener;
    }

    /**
     * Blends color1 over color2 using color2's alpha. The result is always opaque. The >> 8
     * divides by 256, not 255, so full weight gives slightly less than the input.
     */
    protected int colorOverlay(int color1, int color2) {
        int a1 = Color.red(color1);
        int a2 = Color.green(color1);
        int a3 = Color.blue(color1);
        int a4 = Color.alpha(color2);

        int b1 = Color.red(color2);
        int b2 = Color.green(color2);
        int b3 = Color.blue(color2);

        int r = (a1 * a4 + b1 * (255 - a4)) >> 8;
        int g = (a2 * a4 + b2 * (255 - a4)) >> 8;
        int b = (a3 * a4 + b3 * (255 - a4)) >> 8;
        return Color.rgb(r, g, b);
    }

    protected Bitmap createTask(int w, int h, Bitmap bitmap, int mx, int my, int[] layerList) {

        // The layer id at the touched point picks which mask region is built.
        int pix = layerList[my * w + mx];

        Bitmap bitmapMask = Bitmap.createBitmap(w, h, bitmap.getConfig());

        MapHandle.setMask(bitmapMask, pix, layerList);

        return bitmapMask;
    }

    public abstract void fill(int[] pixels, int color, int w, int h, int mx, int my, int[] layerList);

    protected void response(Bitmap source, Bitmap bitmapMask) {
        Canvas canvas = new Canvas(source);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
        canvas.drawBitmap(bitmapMask, 0, 0, paint);
        paint.setXfermode(null);
    }

    /**
     * A border is nearly black (each channel below 16) and mostly opaque (alpha above 80).
     */
    public static boolean isBorderColor(int color) {
        return Color.red(color) < 16 && Color.green(color) < 16 && Color.blue(color) < 16 && Color.alpha(color) > 80;
    }
}
