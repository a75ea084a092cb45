/*
 * Declares the entry points of the native colour library, which the static initializer loads when
 * the class is first used. Every method is a static native call. Most take a long layer handle,
 * which in this program is the value partition returns. Pixels are passed either as int arrays
 * with their width and height, or as Bitmap objects.
 */
package com.zy.colorex.photoview.nativec;

import android.graphics.Bitmap;
import android.graphics.Rect;

public class MapHandle {

    static {
        // Runs once when MapHandle is initialized, so the library is loaded before any native
        // method below can be called; a load failure surfaces as UnsatisfiedLinkError.
        System.loadLibrary("colour");
    }

    /**
     * The int[] variants pair a flat pixel array with its width and height, and pass the start
     * position as a single int rather than as x and y.
     */
    public static native void fill(int[] pixArr,int pwidth,int pheight,
                                   int maxRun,int startPosion,long nativeLayerPointer,
                                   int newColor);

    public static native int[] traverse(int[] pixArr,int pwidth,int pheight);


    public static native void fillImage(int[] pixCopy,int pwidth,int pheight,
                                        int maxRun,int startPosion,long nativeLayerPointer,
                                        int[] pixImage);

    public static native void fillRadial(int[] pixCopy,int pWidth,int pHeight,
                                         int maxRun,int startPosion,int radius,
                                         long nativeLayerPointer,int newColor,
                                         int alpha,int blendmode);



     public static native void fillHorizontalRadial(int[] pixCopy,int pWidth,int pHeight,
                                               int maxRun,int startPosion,int radius,
                                               long nativeLayerPointer,int newColor,
                                                int alpha,int blendmode);


    public static native void fillVirticalRadial(int[] pixCopy,int pWidth,int pHeight,
                                                int maxRun,int startPosion,int radius,
                                                long nativeLayerPointer,int newColor,
                                                int alpha,int blendmode);

     /**
      * The maxRange methods take only dimensions, flags and the handle, with no pixel data, and
      * return an int.
      */
     public static native int maxRangeGradial(int w,int h, int invert,
                                               int maxRun,int r,long nativeLayerPointer);


    public static native int maxRangeHorizontalGradial(int w,int h, int invert,
                                               int maxRun,int r,long nativeLayerPointer);



    public static native int maxRangeVirticalGradial(int w,int h, int invert,
                                               int maxRun,int r,long nativeLayerPointer);


    public static native int fillGridual(Bitmap bitmap,int x,int y,long nativeLayerPointer,int orientation,int startColor,int endColor);

    public static native int fillGridualSerial(Bitmap bitmap,int w,int h,long nativeLayerPointer,int start,int endPixs,int direction);
    public static native int fillColor(Bitmap bitmap,int x,int y,long nativeLayerPointer,int color);

    public static native int fillTexture(Bitmap bitmap,int x,int y,long nativeLayerPointer,Bitmap texture);

    public static native int findRect(Bitmap bitmap,int startX,int startY,long nativeLayerPointer,int oldColor);
    public static native int copyRect(long nativeLayerPointer,int x,int y,Rect rect);

    public static native int getCurrentLayer(long nativeLayerPointer,int maxRun);
    public static native int translate(Bitmap bitmap);

    /**
     * ImlPainting calls this when it replaces its bitmap and in onDestroy; in setBitmap it zeroes
     * its stored handle afterwards.
     */
    public static native int releaseNativeLayer(long nativeLayerPointer);
    public static native int setMask(Bitmap bitmap,int x,int y,long nativeLayerPointer,boolean continuous);
    /**
     * BitmapMappingTask calls this on a worker thread. ImlPainting stores the result as its layer
     * handle and treats 0 as no handle yet.
     */
    public static native long partition(Bitmap bitmap,int w,int h);
    /**
     * ImlPainting's undo and redo pass the bitmap being restored first and the snapshot second.
     */
    public static native int copy(Bitmap targetBitmap,Bitmap srcBitmap);
    public static native boolean checkModify(Bitmap srcBitmap);
}
