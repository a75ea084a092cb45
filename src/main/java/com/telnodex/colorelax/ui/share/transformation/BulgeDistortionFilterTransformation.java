/*
 * Wraps a GPU bulge-distortion filter as a Glide image transformation. The constructor copies
 * radius, scale and center onto the filter and also keeps them in fields, so that equals, hashCode
 * and updateDiskCacheKey can tell differently configured instances apart. Glide compares
 * transformations through these three methods when it looks up cached results, so each of them has
 * to reflect every parameter that changes the output.
 */
package com.telnodex.colorelax.ui.share.transformation;

import android.graphics.PointF;

import java.security.MessageDigest;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageBulgeDistortionFilter;
import jp.wasabeef.glide.transformations.gpu.GPUFilterTransformation;

public class BulgeDistortionFilterTransformation extends GPUFilterTransformation {
    private static final String ID = "com.telnodex.colorelax.ui.share.transformation.BulgeDistortionFilterTransformation.1";
    private static final int VERSION = 1;
    private static final byte[] ID_BYTES = ID.getBytes(CHARSET);

    private float  radius;
    private float  scale;
    private PointF center;

    /**
     * Defaults are radius 0.25, scale 0.5 and center (0.5, 0.5).
     */
    public BulgeDistortionFilterTransformation() {
        this(0.25f, 0.5f, new PointF(0.5f, 0.5f));
    }

    public BulgeDistortionFilterTransformation(float radius, float scale, PointF center) {
        super(new GPUImageBulgeDistortionFilter());

        this.radius = radius;
        this.scale = scale;
        this.center = center;

        // getFilter returns the filter handed to super above, so this cast back to the bulge type
        // cannot fail.
        GPUImageBulgeDistortionFilter filter = (GPUImageBulgeDistortionFilter) getFilter();
        filter.setRadius(radius);
        filter.setScale(scale);
        filter.setCenter(center);
    }

    @Override public String toString() {
        return "BulgeDistortionFilterTransformation (" +
                " radius=" + radius +
                ",scale=" + scale +
                ",center=" + center.toString() +
                ")";
    }

    /**
     * Floats are compared with exact ==, and the center by its x and y, so two instances match
     * only when every parameter is identical.
     */
    @Override public boolean equals(Object o) {
        return o instanceof BulgeDistortionFilterTransformation &&
                ((BulgeDistortionFilterTransformation) o).radius == radius &&
                ((BulgeDistortionFilterTransformation) o).scale == scale &&
                ((BulgeDistortionFilterTransformation) o).center.equals(center.x, center.y);
    }

    /**
     * Radius and scale are scaled and truncated, so the defaults add 250 for radius 0.25 and 5 for
     * scale 0.5. Values that differ only past those digits share a hash, but equals still tells
     * them apart.
     */
    @Override public int hashCode() {
        return ID.hashCode() + (int) (radius * 1000) + (int) (scale * 10) + center.hashCode();
    }

    /**
     * The disk key text is the ID followed by radius, scale and the center's hash code, encoded
     * with Glide's key charset.
     */
    @Override public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update((ID + radius + scale + center.hashCode()).getBytes(CHARSET));
    }
}
