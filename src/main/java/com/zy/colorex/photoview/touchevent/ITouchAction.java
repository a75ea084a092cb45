package com.zy.colorex.photoview.touchevent;

/**
 * Shared defaults for touch handling; the three scales are ordered min < mid < max (1.0, 1.75,
 * 3.0) and the zoom duration is in milliseconds.
 */
public interface ITouchAction {

    int DEFAULT_ZOOM_DURATION = 200;
    float DEFAULT_MIN_SCALE = 1.0f;
    float DEFAULT_MID_SCALE = 1.75f;
    float DEFAULT_MAX_SCALE = 3.0f;

    /**
     * Drag action
     * @param dx horizontal drag distance
     * @param dy vertical drag distance
     */
    void onDragAction(float dx, float dy);

    /**
     * Scale action
     * @param scaleFactor scale factor
     * @param focusX X coordinate of the scale focus
     * @param focusY Y coordinate of the scale focus
     */
    void onScaleAction(float scaleFactor, float focusX, float focusY);

    /**
     * Cross action started
     * @param crossCenterX X coordinate of the cross center
     * @param crossCenterY Y coordinate of the cross center
     */
    void onCrossActionStart(int crossCenterX, int crossCenterY);

    /**
     * Cross action moved
     * @param crossCenterX X coordinate of the cross center
     * @param crossCenterY Y coordinate of the cross center
     */
    void onCrossAction(int crossCenterX, int crossCenterY);

    /**
     * Cross action ended
     * @param crossCenterX X coordinate of the cross center
     * @param crossCenterY Y coordinate of the cross center
     */
    void onCrossActionEnd(int crossCenterX, int crossCenterY);

    /**
     * Click action
     * @param clickX X coordinate of the click
     * @param clickY Y coordinate of the click
     */
    void onClickAction(int clickX, int clickY);

}
