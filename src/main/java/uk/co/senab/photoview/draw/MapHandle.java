package uk.co.senab.photoview.draw;

import android.graphics.Bitmap;

/**
 * JNI bindings to the native "colour" library. Layer arrays are indexed as y * width + x.
 */
public class MapHandle {

    public static native int[] traverse(int[] pixels, int w, int h);

    public static native int translate(Bitmap bm);

    public static native boolean checkModify(Bitmap bitmap);

    public static native int setMask(Bitmap mask, int color, int[] layer);

    static {
        // The library loads when the class initialises, so the first use fails if it is absent.
        System.loadLibrary("colour");
    }

    /**
     * fill_pixel is the colour written into the region of the layer at mx, my.
     */
    public static native void fill(int[] pixels, int color, int w, int mx, int my, int[] layer, int fill_pixel);

    public static native void fillImage(int[] pixels, int w, int h, int mx, int my, int[] layer, int[] image_pixels);

    public static native void fillRadial(int[] pixels, int rx, int ry, int w, int h, int b, int[] layer, int left_margin, int top_margin, int radius);

    public static native void fillHorizontalRadial(int[] pixels, int rx, int ry, int w, int h, int b, int[] layer, int left_margin, int top_margin, int radius);

    public static native void fillVirticalRadial(int[] pixels, int rx, int ry, int w, int h, int b, int[] layer, int left_margin, int top_margin, int radius);

    public static native int maxRangeGradial(int rx, int ay, int ax, int h, int w, int[] layer);

    public static native int maxRangeHorizontalGradial(int rx, int ay, int ax, int h, int w, int[] layer);

    public static native int maxRangeVirticalGradial(int rx, int ay, int ax, int h, int w, int[] layer);
}
