/*
 * Fills the tapped region with a gradient between a start and an end color, centered on the tap
 * and shaped by the model as radial, vertical or horizontal. On API 24 and later, the bitmap fill
 * takes a mask from createTask, finds the region's bounding box and paints an Android shader
 * through the mask; older versions call the parent's fill. The pixel-array fill hands the work to
 * MapHandle in two steps that share mMaxRange. The model and colors are read at fill time, so set
 * them first; a model outside the three gradients gives range 0 and no pixel fill.
 */
package uk.co.senab.photoview.draw;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.Shader;
import android.os.Build;
import android.util.Log;

import uk.co.senab.photoview.ColourImageView;

public class DrawGradual extends DrawOperate {

    private ColourImageView.Model mModel;
    /**
     * Reach of the gradient, written by range and read by fillColor within the same fill call.
     */
    private int mMaxRange = 0;
    private int mStartColor = 0;
    private int mEndColor = 0;


    public DrawGradual() {
    }

    public void setModel(ColourImageView.Model model) {
        mModel = model;
    }

    public void setStartColor(int startColor) {
        mStartColor = startColor;
    }

    public void setEndColor(int endColor) {
        mEndColor = endColor;
    }

    @Override
    public void fill(int[] pixels, int pixelColor, int width, int height, int x, int y, int[] layerList) {
        long currentTimeMillis = System.currentTimeMillis();
        // The layer list is row-major, so pixel (x, y) sits at y * width + x, and the tap's layer
        // id selects the region.
        int layerId = layerList[y * width + x];
        // This must run before fillColor, which spreads the gradient over mMaxRange; the two log
        // lines time each step.
        mMaxRange = range(width, height, x, y, layerId, layerList);
        Log.e("fill", "duration 第一步用时： " + (System.currentTimeMillis() - currentTimeMillis));
        currentTimeMillis = System.currentTimeMillis();
        fillColor(pixels, width, height, x, y, layerId, layerList);
        Log.e("fill", "duration 第二步用时： " + (System.currentTimeMillis() - currentTimeMillis));
    }

    private int range(int width, int height, int x, int y, int layerId, int[] layerList) {
        if (mModel == ColourImageView.Model.RADIAL_GRADUAL_COLOR) {
            return MapHandle.maxRangeGradial(width, height, x, y, layerId, layerList);
        }
        if (mModel == ColourImageView.Model.VERTICAL_GRADUAL_COLOR) {
            return MapHandle.maxRangeVirticalGradial(width, height, x, y, layerId, layerList);
        }
        if (mModel == ColourImageView.Model.HORIZONTAL_GRADUAL_COLOR) {
            return MapHandle.maxRangeHorizontalGradial(width, height, x, y, layerId, layerList);
        }
        return 0;
    }

    private void fillColor(int[] pixels, int width, int height, int x, int y, int layerId, int[] layerList) {
        if (mModel == ColourImageView.Model.RADIAL_GRADUAL_COLOR) {
            MapHandle.fillRadial(pixels, width, height, x, y, layerId, layerList, mStartColor, mEndColor, mMaxRange);
            return;
        }
        if (mModel == ColourImageView.Model.VERTICAL_GRADUAL_COLOR) {
            MapHandle.fillVirticalRadial(pixels, width, height, x, y, layerId, layerList, mStartColor, mEndColor, mMaxRange);
            return;
        }
        if (mModel == ColourImageView.Model.HORIZONTAL_GRADUAL_COLOR) {
            MapHandle.fillHorizontalRadial(pixels, width, height, x, y, layerId, layerList, mStartColor, mEndColor, mMaxRange);
        }
    }

    @TargetApi(24)
    @Override
    public void fill(Bitmap bitmap, int x, int y, int[] layerList) {
        if (Build.VERSION.SDK_INT < 24) {
            super.fill(bitmap, x, y, layerList);
            return;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Bitmap result = createTask(width, height, bitmap, x, y, layerList);
        Rect rect = createRect(width, height, x, y, layerList);
        createGradualTask(result, x, y, rect);
        response(bitmap, result);
    }

    /**
     * 创建单元格矩形
     */
    private Rect createRect(int width, int height, int clickX, int clickY, int[] layerList) {
        int left = clickX;
        int right = clickX;
        int top = clickY;
        int bottom = clickY;
        // The box starts at the tap, so it holds at least that pixel, then widens over every pixel
        // in the whole list that shares the tap's layer id.
        int clickLayer = layerList[clickY * width + clickX];
        int length = height * width;
        for (int i = 0; i < length; i++) {
            if (layerList[i] == clickLayer) {
                // Turns the index back into coordinates: with width 4, i = 9 gives x = 1 and y =
                // 2.
                int x = i % width;
                int y = i / width;
                left = Math.min(x, left);
                top = Math.min(y, top);
                right = Math.max(x, right);
                bottom = Math.max(y, bottom);
            }
        }
        // Right and bottom are the last column and row inside the region, not one past them.
        return new Rect(left, top, right, bottom);
    }

    private void createGradualTask(Bitmap bitmap, int x, int y, Rect rect) {
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // SRC_IN keeps the gradient only on pixels the mask already covers, so parts of the box
        // outside the region take no color.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        Shader shader = createShader(x, y, rect);
        paint.setShader(shader);
        // drawRect leaves out a rectangle's right and bottom edge, where the region's last column and row lie
        canvas.drawRect(rect.left, rect.top, rect.right + 1, rect.bottom + 1, paint);
    }

    private Shader createShader(int x, int y, Rect rect) {
        if ((mModel == ColourImageView.Model.RADIAL_GRADUAL_COLOR)) {
            return createRadialShader(x, y, rect);
        }

        if ((mModel == ColourImageView.Model.VERTICAL_GRADUAL_COLOR)) {
            return createVLinearShader(x, y, rect);
        }

        if ((mModel == ColourImageView.Model.HORIZONTAL_GRADUAL_COLOR)) {
            return createHLinearShader(x, y, rect);
        }

        return null;
    }

    private Shader createRadialShader(int x, int y, Rect rect) {
        // A single-pixel region has no far corner; RadialGradient takes no radius of 0
        float range = Math.max(maxRadialRange(x, y, rect), 1);
        // The start color sits at the tap and the end color at range; range reaches the box's
        // farthest corner, so no point of the box lies past it and REPEAT never shows inside the
        // box.
        return new RadialGradient(x, y, range, new int[]{mStartColor, mEndColor},
                (null), Shader.TileMode.REPEAT);
    }

    private Shader createVLinearShader(int x, int y, Rect rect) {
        float range = maxVLinearRange(y, rect);
        // Colors run end, start, end from y - range to y + range, which puts the start color on
        // the tap's row and the end color at the farther edge; with top 0, bottom 10 and y 3,
        // range is 7 and the gradient spans -4 to 10.
        return new LinearGradient(x, y - range, x,  y + range, new int[]{mEndColor, mStartColor, mEndColor},
                (null), Shader.TileMode.REPEAT);
    }

    private Shader createHLinearShader(int x, int y, Rect rect) {
        float range = maxHLinearRange(x, rect);
        // Works like the vertical shader but along x, using the farther of the left and right
        // edges.
        return new LinearGradient(x - range, y, x + range, y, new int[]{mEndColor, mStartColor, mEndColor},
                (null), Shader.TileMode.REPEAT);
    }

    private float maxRadialRange(int x, int y, Rect rect) {
        int rectCenterX = (rect.right + rect.left) / 2;
        int rectCenterY = (rect.bottom + rect.top) / 2;
        // The farthest corner lies on the side of the center away from the tap, and a tap exactly
        // on the center picks left or top, which is just as far; with rect (0, 0, 10, 6) and tap
        // (2, 1), the center is (5, 3), the corner is (10, 6) and the distance is sqrt(64 + 25),
        // about 9.43.
        int vertexX = rectCenterX - x > 0 ? rect.right : rect.left;// 距离最远的点X坐标
        int vertexY = rectCenterY - y > 0 ? rect.bottom : rect.top;// 距离最远的点Y坐标
        int deltaX = vertexX - x;
        int deltaY = vertexY - y;
        return (float) Math.sqrt(deltaX * deltaX + deltaY * deltaY);
    }

    private float maxVLinearRange(int y, Rect rect) {
        return Math.max(y - rect.top, rect.bottom - y);
    }

    private float maxHLinearRange(int x, Rect rect) {
        return Math.max(x - rect.left, rect.right - x);
    }
}
