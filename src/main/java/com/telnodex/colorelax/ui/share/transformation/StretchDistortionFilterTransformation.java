/*
 * Wraps the project's stretch-distortion GPU filter as a Glide transformation with a single
 * parameter, the center point. The center is applied to the filter at construction and stored so
 * that equals, hashCode and the disk cache key depend on it alone.
 */
package com.telnodex.colorelax.ui.share.transformation;

import android.graphics.PointF;

import com.telnodex.colorelax.ui.share.filter.GPUImageStretchDistortionFilter;

import java.security.MessageDigest;

import jp.wasabeef.glide.transformations.gpu.GPUFilterTransformation;

public class StretchDistortionFilterTransformation extends GPUFilterTransformation {
    private static final String ID = "com.telnodex.colorelax.ui.share.transformation.StretchDistortionFilterTransformation.1";
    private static final int VERSION = 1;
    private static final byte[] ID_BYTES = ID.getBytes(CHARSET);


    private PointF center;

    /**
     * The default center is (0.5, 0.5).
     */
    public StretchDistortionFilterTransformation() {
        this(new PointF(0.5f, 0.5f));
    }

    public StretchDistortionFilterTransformation(PointF center) {
        super(new GPUImageStretchDistortionFilter());

        this.center = center;

        // The cast holds because getFilter returns the filter passed to super.
        GPUImageStretchDistortionFilter filter = (GPUImageStretchDistortionFilter) getFilter();
        filter.setCenter(center);
    }

    @Override public String toString() {
        return "StretchDistortionFilterTransformation ( center=" + center.toString() + ")";
    }

    @Override public boolean equals(Object o) {
        // Only the center's x and y are compared, so two instances with the same coordinates are
        // interchangeable for Glide's memory cache.
        return o instanceof StretchDistortionFilterTransformation &&
                ((StretchDistortionFilterTransformation) o).center.equals(center.x, center.y);
    }

    @Override public int hashCode() {
        // Both the hash and the disk key use PointF.hashCode, so they follow whatever that method
        // derives from the coordinates.
        return ID.hashCode() + center.hashCode();
    }

    @Override public void updateDiskCacheKey(MessageDigest messageDigest) {
        // The key text is the ID followed by the center's hash code.
        messageDigest.update((ID + center.hashCode()).getBytes(CHARSET));
    }
}
