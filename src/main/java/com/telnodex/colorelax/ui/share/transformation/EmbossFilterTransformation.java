/*
 * Wraps a GPU emboss filter as a Glide transformation whose only parameter, intensity, is set on
 * the filter at construction and kept so that equals, hashCode and the disk cache key can tell
 * instances apart by it.
 */
package com.telnodex.colorelax.ui.share.transformation;

import java.security.MessageDigest;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageEmbossFilter;
import jp.wasabeef.glide.transformations.gpu.GPUFilterTransformation;

public class EmbossFilterTransformation extends GPUFilterTransformation {
    private static final String ID = "com.telnodex.colorelax.ui.share.transformation.EmbossFilterTransformation.1";
    private static final int VERSION = 1;
    private static final byte[] ID_BYTES = ID.getBytes(CHARSET);

    private float intensity;

    public EmbossFilterTransformation() {
        this(1.0f);
    }

    public EmbossFilterTransformation(float intensity) {
        super(new GPUImageEmbossFilter());

        this.intensity = intensity;

        // The cast cannot fail, because getFilter returns the emboss filter passed to super.
        GPUImageEmbossFilter filter = (GPUImageEmbossFilter) getFilter();
        filter.setIntensity(intensity);
    }

    @Override public String toString() {
        return "EmbossFilterTransformation (" +
                " intensity=" + intensity +
                ")";
    }

    @Override public boolean equals(Object o) {
        // Uses exact float comparison, so 1.0 and 1.0000001 count as different transformations.
        return o instanceof EmbossFilterTransformation &&
                ((EmbossFilterTransformation) o).intensity == intensity;
    }

    /**
     * Intensity is multiplied by 10 and truncated, so 1.0 adds 10. An intensity of 1.05 also adds
     * 10, and equals still tells the two apart.
     */
    @Override public int hashCode() {
        return ID.hashCode() + (int) (intensity * 10);
    }

    @Override public void updateDiskCacheKey(MessageDigest messageDigest) {
        // The key text is the ID followed by the intensity's decimal form, which is "1.0" for the
        // default.
        messageDigest.update((ID + intensity).getBytes(CHARSET));
    }
}
