/*
 * Base of the fill operations. The bitmap fill copies a bitmap into a shared pixel buffer, lets
 * the subclass change that int array, then copies it back. Subclasses also get helpers: a layer
 * mask built by native code, drawing a mask over a bitmap, colour blending, and a test for dark
 * outline pixels.
 */
package uk.co.senab.photoview.draw;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.AsyncTask;

public abstract class DrawOperate {

    public static final int IMAGE_WIDTH = 2048;
    public static final int IMAGE_HEIGHT = 2048;

    private static final int IMAGE_SIZE = 2048;

    /**
     * One buffer shared by all instances and all calls, sized for bitmaps up to 2048 by 2048;
     * larger bitmaps make getPixels throw.
     */
    private static final int[] pixels = new int[IMAGE_WIDTH * IMAGE_HEIGHT];

    protected AsyncTask mLoaderTask;

    public void fill(Bitmap bitmap, int mx, int my, int[] layerList) {
        // The colour under the touch is read before the buffer is filled, then passed to the
        // subclass.
        int pixelColor = bitmap.getPixel(mx, my);
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        fill(pixels, pixelColor, w, h, mx, my, layerList);
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
    }

    public void setLoaderTask(AsyncTask task) {
        mLoaderTask = task;
    }

    protected int colorOverlay(int color1, int color2) {
        int red1 = Color.red(color1);
        int green1 = Color.green(color1);
        int blue1 = Color.blue(color1);
        int alpha2 = Color.alpha(color2);

        int red2 = Color.red(color2);
        int green2 = Color.green(color2);
        int blue2 = Color.blue(color2);

        // Blends color1 over color2 by color2's alpha. Shifting by 8 divides by 256, so red1 = 200
        // at alpha 255 gives 51000 >> 8 = 199. The result is always opaque.
        int r = (red1 * alpha2 + red2 * (255 - alpha2)) >> 8;
        int g = (green1 * alpha2 + green2 * (255 - alpha2)) >> 8;
        int b = (blue1 * alpha2 + blue2 * (255 - alpha2)) >> 8;
        return Color.rgb(r, g, b);
    }

    protected Bitmap createTask(int w, int h, Bitmap bitmap, int mx, int my, int[] layerList) {

        // Layer ids are stored row by row, one per pixel, so the touched id is at index my*w + mx.
        int layerId = layerList[my * w + mx];

        Bitmap bitmapMask = Bitmap.createBitmap(w, h, bitmap.getConfig());

        MapHandle.setMask(bitmapMask, layerId, layerList);

        return bitmapMask;
    }

    public abstract void fill(int[] pixels, int color, int w, int h, int mx, int my, int[] layerList);

    protected void response(Bitmap source, Bitmap bitmapMask) {
        Canvas canvas = new Canvas(source);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // SRC_OVER draws the mask on top of source in place, so this call changes source.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
        canvas.drawBitmap(bitmapMask, 0, 0, paint);
        paint.setXfermode(null);
    }

    public static boolean isBorderColor(int color) {
        // Near-black pixels count as border: every colour channel under 16 and alpha over 80.
        // 0xFF0A0A0A qualifies and 0x400A0A0A does not.
        return Color.red(color) < 16 && Color.green(color) < 16 && Color.blue(color) < 16 && Color.alpha(color) > 80;
    }
}
