/*
 * Copies a bitmap's pixels row by row into one array and keeps the per-pixel int array that
 * MapHandle.traverse builds from it; getLayerList is null until fillLayerList runs.
 */
package uk.co.senab.photoview.draw;

import android.graphics.Bitmap;

public class BitmapLayerMapping {
    private int[] mLayerList;

    public BitmapLayerMapping() {
    }

    public int[] getLayerList() {
        return mLayerList;
    }

    public void fillLayerList(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        mLayerList = new int[width * height];
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);

        mLayerList = MapHandle.traverse(pixels , width, height);
    }

}
