/*
 * Fills one tapped region with a solid color on top of DrawOperate. On API 24 and later, the
 * bitmap fill tints a mask from createTask and passes it to response; older versions call the
 * parent's fill instead. Tapping a pixel that already has the chosen color swaps in white or
 * transparent.
 */
package uk.co.senab.photoview.draw;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Build;

public class DrawColor extends DrawOperate{

    private int mNewColor = 0xFF00BCD4;

    public DrawColor() {
    }

    public void setNewColor(int newColor) {
        // Colors that isBorderColor flags get 16 added to each RGB channel, with alpha kept; a
        // flagged 0xFF000000 would become 0xFF101010.
        if (isBorderColor(newColor)) {
            int r = 16 + Color.red(newColor);
            int g = 16 + Color.green(newColor);
            int b = 16 + Color.blue(newColor);
            newColor = Color.argb(Color.alpha(newColor), r, g, b);
        }
        mNewColor = newColor;
    }

    public int getCurrentColor() {
        return mNewColor;
    }

    private int getCurrentColor(Bitmap bitmap, int x, int y) {
        int pixel = bitmap.getPixel(x, y);
        return getCurrentColor(pixel);
    }

    private int getCurrentColor(int pixel) {
        int color = mNewColor;
        // When the tapped pixel already equals the current color, white is used instead of
        // repainting the same color.
        if (pixel == mNewColor) {
            color = Color.WHITE;
        }
        return color;
    }

    @TargetApi(24)
    @Override
    public void fill(Bitmap bitmap, int x, int y, int[] layerList) {
        if (Build.VERSION.SDK_INT < 24) {
            super.fill(bitmap, x, y, layerList);
            return;
        }
        int pixel = bitmap.getPixel(x, y);
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int color = getCurrentColor(pixel);
        Bitmap result = createTask(width, height, bitmap, x, y, layerList);
        createColorTask(result, color);
        response(bitmap, result);
    }

    private void createColorTask(Bitmap bitmapMask, int color) {
        Canvas canvas = new Canvas(bitmapMask);
        // SRC_IN keeps the mask's coverage and replaces its color, so only pixels the mask already
        // holds take the fill color.
        canvas.drawColor(color, PorterDuff.Mode.SRC_IN);
    }

    @Override
    public void fill(int[] pixels, int pixelColor, int width, int height, int x, int y, int[] layerList) {
        int newColor= mNewColor;
        // A tap on a pixel already in mNewColor passes transparent to MapHandle.fill instead.
        if (pixelColor == mNewColor) {
            newColor = Color.TRANSPARENT;
        }
        MapHandle.fill(pixels, width, height, x, y, layerList, newColor);
    }

    /**
     * Runnable form of the API 24 path; it holds the same arguments plus the color chosen when it
     * was built.
     */
    class ColorTask implements Runnable {
        int width;
        int height;
        Bitmap bitmap;
        int clickX;
        int clickY;
        int[] mLayerList;
        int color;

        ColorTask(int width, int height, Bitmap bitmap, int x, int y, int[] layerList, int color) {
            this.width = width;
            this.height = height;
            this.bitmap = bitmap;
            clickX = x;
            clickY = y;
            mLayerList = layerList;
            this.color = color;
        }

        @Override
        public void run() {
            Bitmap result = createTask(width, height, bitmap, clickX, clickY, mLayerList);
            createColorTask(result, color);
            response(bitmap, result);
        }
    }
}
