package com.zy.colorex.photoview.surface;

import android.graphics.Rect;

/**
 * Atacher
 */
public interface IAtacher {

    /**
     * Set View Height
     */
    void setViewHeight(int height);

    /**
     * Set View Width
     */
    void setViewWidth(int width);

    /**
     * Set Bitmap Height
     */
    void setBitmapHeight(int height);

    /**
     * Set Bitmap Width
     */
    void setBitmapWidth(int width);

    /**
     * Get Bitmap Height
     */
    int getBitmapHeight();

    /**
     * Get Bitmap Width
     */
    int getBitmapWidth();

    /**
     * Initial
     */
    void onInit();

    /**
     * Get the Rect Source
     */
    Rect getRectSrc();

    /**
     * Get the Rect Destination
     */
    Rect getRectDes();

    /**
     * Destroy
     */
    void onDestroy();
}
