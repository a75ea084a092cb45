/*
 * Declares static native methods from the library "colour". The static block loads it when the
 * class is first initialized, before any of these methods can run. The shown callers pass int
 * arrays of w*h pixels, stored row by row, plus a matching array of layer ids:
 * DrawOperate.createTask builds its mask with setMask, and DrawImage does its texture fill with
 * fillImage.
 */
package uk.co.senab.photoview.draw;

import android.graphics.Bitmap;

public class MapHandle {

    public static native int[] traverse(int[] pixels, int w, int h);

    public static native int translate(Bitmap bm);

    public static native boolean checkModify(Bitmap bitmap);

    public static native int setMask(Bitmap mask, int id, int[] layer);

    static {
        // If the library cannot be found, first use of the class throws UnsatisfiedLinkError, and
        // none of these methods can be called.
        System.loadLibrary("colour");
    }

    /**
     * color is the colour written into the region of the layer at mx, my.
     */
    public static native void fill(int[] pixels, int w, int h, int mx, int my, int[] layer, int color);

    /**
     * image_pixels must hold one colour per pixel of the w by h image; DrawImage supplies it from
     * its callback.
     */
    public static native void fillImage(int[] pixels, int w, int h, int mx, int my, int[] layer, int[] image_pixels);

    public static native void fillRadial(int[] pixels, int w, int h, int mx, int my, int id, int[] layer, int startColor, int endColor, int range);

    public static native void fillHorizontalRadial(int[] pixels, int w, int h, int mx, int my, int id, int[] layer, int startColor, int endColor, int range);

    public static native void fillVirticalRadial(int[] pixels, int w, int h, int mx, int my, int id, int[] layer, int startColor, int endColor, int range);

    public static native int maxRangeGradial(int w, int h, int mx, int my, int id, int[] layer);

    public static native int maxRangeHorizontalGradial(int w, int h, int mx, int my, int id, int[] layer);

    public static native int maxRangeVirticalGradial(int w, int h, int mx, int my, int id, int[] layer);
}
