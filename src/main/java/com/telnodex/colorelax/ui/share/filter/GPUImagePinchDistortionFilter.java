/*
 * A GPUImage filter whose fragment shader moves each pixel's sampling point along its offset from
 * center. Distance is measured with the y offset multiplied by aspectRatio, so the affected area
 * is round on screen. Inside radius the offset is multiplied by 1 + (1 - dist/radius) * scale;
 * outside it the image is copied unchanged. Uniform locations are looked up in onInit. Each setter
 * also keeps its value in a field, which onInitialized sends again once the locations exist.
 */
package com.telnodex.colorelax.ui.share.filter;

import android.graphics.PointF;
import android.opengl.GLES20;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

/**
 * Pinches the image towards the center: inside the radius each point samples further out, the
 * more so the nearer it is to the center. scale sets the strength (negative values bulge).
 */
public class GPUImagePinchDistortionFilter extends GPUImageFilter {
    public static final String PINCH_FRAGMENT_SHADER = "" +
            "varying highp vec2 textureCoordinate;\n" +
            "uniform sampler2D inputImageTexture;\n" +
            "uniform highp float aspectRatio;\n" +
            "uniform highp vec2 center;\n" +
            "uniform highp float radius;\n" +
            "uniform highp float scale;\n" +
            "void main()\n" +
            "{\n" +
            "    highp vec2 offset = textureCoordinate - center;\n" +
            "    highp float dist = length(vec2(offset.x, offset.y * aspectRatio));\n" +
            "    if (dist < radius) {\n" +
            "        offset *= 1.0 + (1.0 - dist / radius) * scale;\n" +
            "    }\n" +
            "    gl_FragColor = texture2D(inputImageTexture, center + offset);\n" +
            "}";

    private float radius = 1.0f;
    /**
     * With scale 0.5 and radius 1, a pixel at the center gets factor 1.5, and a pixel 0.5 away
     * reads the texel 0.625 away, so content is drawn inward. At dist equal to radius the factor
     * is 1, so the edge joins the untouched image.
     */
    private float scale = 0.5f;
    private PointF center = new PointF(0.5f, 0.5f);
    private float aspectRatio = 1.0f;
    private int radiusLocation;
    private int scaleLocation;
    private int centerLocation;
    private int aspectRatioLocation;

    public GPUImagePinchDistortionFilter() {
        super(NO_FILTER_VERTEX_SHADER, PINCH_FRAGMENT_SHADER);
    }

    @Override
    public void onInit() {
        super.onInit();
        radiusLocation = GLES20.glGetUniformLocation(getProgram(), "radius");
        scaleLocation = GLES20.glGetUniformLocation(getProgram(), "scale");
        centerLocation = GLES20.glGetUniformLocation(getProgram(), "center");
        aspectRatioLocation = GLES20.glGetUniformLocation(getProgram(), "aspectRatio");
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
        setRadius(radius);
        setScale(scale);
        setCenter(center);
        setFloat(aspectRatioLocation, aspectRatio);
    }

    @Override
    public void onOutputSizeChanged(int width, int height) {
        // textureCoordinate spans 0..1 on both axes. For a 1080x1920 output, a y offset of 0.1
        // covers 192 px but an x offset of 0.1 covers only 108 px; multiplying y by 1920/1080,
        // about 1.78, measures both in width units.
        aspectRatio = (float) height / width;
        setFloat(aspectRatioLocation, aspectRatio);
        super.onOutputSizeChanged(width, height);
    }

    public void setRadius(float radius) {
        this.radius = radius;
        setFloat(radiusLocation, radius);
    }

    public void setScale(float scale) {
        this.scale = scale;
        setFloat(scaleLocation, scale);
    }

    public void setCenter(PointF center) {
        this.center = center;
        setPoint(centerLocation, center);
    }
}
