package com.zy.colorex.photoview.surface;

import android.graphics.Bitmap;

/**
 * Painting Interface
 */
public interface IPhotoView {

    /**
     * Redo Listener
     */
    interface OnRedoListener {
        /**
         * count is the value passed by the painting implementation when a redo happens.
         */
        void onRedo(int count);
    }

    /**
     * Undo Listener
     */
    interface OnUndoListener {
        /**
         * count is the value passed by the painting implementation when an undo happens.
         */
        void onUndo(int count);
    }

    /**
     * Paint Mode
     */
    enum PaintingMode {
        /**
         * mIndex values are not contiguous: 2 is unused, so Texture is 3 and Line is 4. Do not use
         * ordinal() in its place.
         */
        Color(0),
        Gradual(1),
        Texture(3),
        Line(4);

        /**
         * The index is fixed per constant, so reordering the constants does not change it.
         */
        PaintingMode(int index) {mIndex = index;}

        final int mIndex;
    }

    /**
     * Gradual Orientation
     */
    enum GradualOrientation {
        /**
         * Here mIndex matches declaration order, 0 to 2, and unlike PaintingMode it is public.
         */
        horizontal(0),
        vertical(1),
        radial(2);

        GradualOrientation(int index) {mIndex = index;}

        public final int mIndex;
    }

    /**
     * Set Bitmap
     */
    void setBitmap(Bitmap bitmap);

    /**
     * Get bitmap
     */
    Bitmap getBitmap();

    /**
     * Set Painting Mode
     */
    void setMode(PaintingMode mode);

    /**
     * Get Painting Mode
     */
    PaintingMode getMode();

    /**
     * Set Continuous Painting Mode
     */
    void setContinuous(boolean continuous);

    /**
     * Get Continuous Painting Mode
     */
    boolean getContinuous();

    /**
     * Set Color
     */
    void setColor(int color);

    /**
     * Set Start Color
     */
    void setStartColor(int color);

    /**
     * Set End Color
     */
    void setEndColor(int color);

    /**
     * Set Gradient Orientation
     */
    void setOrientation(GradualOrientation orientation);

    /**
     * Get Gradient Orientation
     */
    GradualOrientation getOrientation();

    /**
     * Set Alpha
     */
    void setAlpha(int alpha);

    /**
     * Set Radius
     */
    void setRadius(int radius);

    /**
     * Set Texture
     */
    void setTexture(Bitmap texture);

    /**
     * Undo operation
     */
    boolean undo();

    /**
     * Redo operation
     */
    boolean redo();

    /**
     * Set Redo Listener
     */
    void setOnRedoListener(OnRedoListener listener);

    /**
     * Set Undo Listener
     */
    void setOnUndoListener(OnUndoListener listener);

    /**
     * Destroy
     */
    void onDestroy();
}
