package com.zy.colorex.photoview.draw;

/**
 * One coloring action on the painting.
 */
public interface IDraw {
    /**
     * Carries out this action on the painting.
     */
    void operate();
}
