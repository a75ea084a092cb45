/*
 * Wraps the project's own pinch-distortion GPU filter as a Glide transformation. Radius, scale and
 * center are set on the filter in the constructor and kept in fields. equals, hashCode and
 * updateDiskCacheKey are built from those fields, so Glide reuses a cached result only for an
 * instance with the same three values.
 */
package com.telnodex.colorelax.ui.share.transformation;

import android.graphics.PointF;

import com.telnodex.colorelax.ui.share.filter.GPUImagePinchDistortionFilter;

import java.security.MessageDigest;

import jp.wasabeef.glide.transformations.gpu.GPUFilterTransformation;

public class PinchDistortionFilterTransformation extends GPUFilterTransformation {
    private static final String ID = "com.telnodex.colorelax.ui.share.transformation.PinchDistortionFilterTransformation.1";
    private static final int VERSION = 1;
    private static final byte[] ID_BYTES = ID.getBytes(CHARSET);

    private float  mRadius;
    private float  mScale;
    private PointF mCenter;

    /**
     * Defaults are radius 1.0, scale 0.5 and center (0.5, 0.5).
     */
    public PinchDistortionFilterTransformation() {
        this(1.0f, 0.5f, new PointF(0.5f, 0.5f));
    }

    public PinchDistortionFilterTransformation(float radius, float scale, PointF center) {
        super(new GPUImagePinchDistortionFilter());

        mRadius = radius;
        mScale = scale;
        mCenter = center;

        // getFilter returns the instance given to super, so the cast to the pinch filter type
        // always matches.
        GPUImagePinchDistortionFilter filter = (GPUImagePinchDistortionFilter) getFilter();
        filter.setRadius(radius);
        filter.setScale(scale);
        filter.setCenter(center);
    }

    @Override public String toString() {
        return "PinchDistortionFilterTransformation (" +
                " radius=" + mRadius +
                ",scale=" + mScale +
                ",center=" + mCenter.toString() +
                ")";
    }

    /**
     * Radius and scale must be exactly equal as floats, and the center must match on both
     * coordinates.
     */
    @Override public boolean equals(Object o) {
        return o instanceof PinchDistortionFilterTransformation &&
                ((PinchDistortionFilterTransformation) o).mRadius == mRadius &&
                ((PinchDistortionFilterTransformation) o).mScale == mScale &&
                ((PinchDistortionFilterTransformation) o).mCenter.equals(mCenter.x, mCenter.y);
    }

    @Override public int hashCode() {
        // With the defaults, radius adds 1000 and scale adds 5 on top of the ID's and the center's
        // hash codes; truncation can make near-equal values collide without breaking equals.
        return ID.hashCode() + (int) (mRadius * 1000) + (int) (mScale * 10) + mCenter.hashCode();
    }

    @Override public void updateDiskCacheKey(MessageDigest messageDigest) {
        // The disk key joins the ID, radius, scale and the center's hash code into one string, so
        // changing any of the three gives a different key.
        messageDigest.update((ID + mRadius + mScale + mCenter.hashCode()).getBytes(CHARSET));
    }
}
