package com.telnodex.colorelax.ui.share.filter;

import android.graphics.PointF;
import android.opengl.GLES20;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

/**
 * Stretches the middle of the image out from the center: near the center each point samples at
 * half its distance, and from a quarter of the image outwards the picture is left in place.
 */
public class GPUImageStretchDistortionFilter extends GPUImageFilter {
    /**
     * Per axis: below 0.125 from the center the distance is halved (0.1 samples at 0.05), from
     * 0.25 outwards it is kept (0.3 stays 0.3), and smoothstep blends in between. sign(offset)
     * restores the direction.
     */
    public static final String STRETCH_FRAGMENT_SHADER = "" +
            "varying highp vec2 textureCoordinate;\n" +
            "uniform sampler2D inputImageTexture;\n" +
            "uniform highp vec2 center;\n" +
            "void main()\n" +
            "{\n" +
            "    highp vec2 offset = textureCoordinate - center;\n" +
            "    highp vec2 away = abs(offset);\n" +
            "    away = 0.5 * away + 0.5 * smoothstep(0.125, 0.25, away) * away;\n" +
            "    gl_FragColor = texture2D(inputImageTexture, center + sign(offset) * away);\n" +
            "}";

    private PointF center = new PointF(0.5f, 0.5f);
    private int centerLocation;

    public GPUImageStretchDistortionFilter() {
        super(NO_FILTER_VERTEX_SHADER, STRETCH_FRAGMENT_SHADER);
    }

    @Override
    public void onInit() {
        super.onInit();
        // Valid only after super.onInit has built the program.
        centerLocation = GLES20.glGetUniformLocation(getProgram(), "center");
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
        setCenter(center);
    }

    public void setCenter(PointF center) {
        this.center = center;
        setPoint(centerLocation, center);
    }
}
