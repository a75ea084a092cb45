/*
 * Fills the region under the click with a gradient between startColor and endColor. onOperate uses
 * only the native fillGridual, passing the orientation index, and logs how long it took.
 * drawCanvas does the same in Java. It gets the region bounds from native code, builds a shader
 * for the orientation and paints it into the native mask with SRC_IN, so only the region takes the
 * gradient. It then draws that mask over mBitmap. The horizontal and vertical shaders mirror
 * around the click, and the radial one grows outward from the click.
 */
package com.zy.colorex.photoview.draw;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.Log;

import com.zy.colorex.photoview.nativec.MapHandle;
import com.zy.colorex.photoview.surface.IPhotoView;

public class DrawGradual extends BaseImlDraw{

    private int startColor;
    private int endColor;
    /**
     * Horizontal is used until setOrientation changes it.
     */
    private IPhotoView.GradualOrientation defaultOrientation = IPhotoView.GradualOrientation.horizontal;
    private IPhotoView.GradualOrientation orientation = defaultOrientation;

    public int getStartColor() {
        return startColor;
    }

    public void setStartColor(int startColor) {
        this.startColor = startColor;
    }

    public int getEndColor() {
        return endColor;
    }

    public void setEndColor(int endColor) {
        this.endColor = endColor;
    }

    public IPhotoView.GradualOrientation getOrientation() {
        return orientation;
    }

    public void setOrientation(IPhotoView.GradualOrientation orientation) {
        this.orientation = orientation;
    }

    @Override
    protected void onOperate() {
        drawNative();
    }

    private void drawNative () {
        long time1 = System.currentTimeMillis();
        // The native call reads the click, the layer and both colours directly from this object's
        // fields.
        MapHandle.fillGridual(mBitmap, mClickX, mClickY, getNativeLayerPointer(), orientation.mIndex, startColor, endColor);
        long time2 = System.currentTimeMillis();

        // Logs the elapsed milliseconds at error level on every fill.
        Log.e(getClass().getName(), "duration: " + (time2 - time1));
    }

    private void drawCanvas() {
        Rect rect = createRect();
        ImlGradual iGradual = createIGradual();
        // These must be set before createShader, because maxRange reads them.
        iGradual.clickX = mClickX;
        iGradual.clickY = mClickY;
        iGradual.rect = rect;
        Shader shader = iGradual.createShader();
        Bitmap mask = createMask();
        createGradualTask(mask, shader, rect);
        response(mBitmap, mask);
    }

    private Bitmap createMask() {
        Bitmap mask = Bitmap.createBitmap(mBitmap.getWidth(), mBitmap.getHeight(), mBitmap.getConfig());
        // The flag is always false here, unlike DrawCircle, which passes its continuous setting.
        MapHandle.setMask(mask, mClickX, mClickY, getNativeLayerPointer(), false);
        return mask;
    }

    private Rect createRect() {
        Rect rect = new Rect();
        // The native call fills rect for the layer at the click, and maxRange treats it as the
        // region's bounds.
        MapHandle.copyRect(getNativeLayerPointer(), getClickX(), getClickY(), rect);
        return rect;
    }

    private void createGradualTask(Bitmap mask, Shader shader, Rect rect) {
        Canvas canvas = new Canvas(mask);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // SRC_IN keeps the gradient only where the mask is already opaque.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setShader(shader);
        canvas.drawRect(rect, paint);
    }

    private ImlGradual createIGradual() {
        if (orientation == IPhotoView.GradualOrientation.radial) {
            return new GradualRadial();
        }
        else if (orientation == IPhotoView.GradualOrientation.vertical) {
            return new GradualVertical();
        }
        else if (orientation == IPhotoView.GradualOrientation.horizontal) {
            return new GradualHorizontal();
        }
        // Reached for any orientation other than the three handled above.
        return null;
    }

    private void response(Bitmap bgBitmap, Bitmap fgBitmap) {
        Canvas canvas = new Canvas(bgBitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Transparent mask pixels leave bgBitmap unchanged, so only the region is recoloured.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
        canvas.drawBitmap(fgBitmap, 0, 0, paint);
        paint.setXfermode(null);
    }

    interface IGradual {
        Shader createShader();
    }

    abstract class ImlGradual implements IGradual{

        Rect rect;
        int clickX;
        int clickY;

        abstract  float maxRange();
    }

    class GradualHorizontal extends ImlGradual {

        @Override
        float maxRange() {
            // Distance to the farther edge: with left 0, right 100 and click 30 it is max(30, 70)
            // = 70, so the gradient runs from -40 to 100.
            return Math.max(clickX - rect.left, rect.right - clickX);
        }

        @Override
        public Shader createShader() {
            float maxRange = maxRange();
            // With null positions the colours are evenly spaced: startColor at the click and
            // endColor at both ends, repeating beyond.
            return new LinearGradient(
                    clickX - maxRange,
                    clickY,
                    clickX + maxRange,
                    clickY,
                    new int[]{endColor, startColor, endColor},
                    null,
                    Shader.TileMode.REPEAT);
        }
    }

    class GradualVertical extends ImlGradual {

        @Override
        float maxRange() {
            // The same rule on the vertical axis, using top and bottom.
            return Math.max(clickY - rect.top, rect.bottom - clickY);
        }

        @Override
        public Shader createShader() {
            float maxRange = maxRange();
            return new LinearGradient(
                    clickX,
                    clickY - maxRange,
                    clickX,
                    clickY + maxRange,
                    new int[]{endColor, startColor, endColor},
                    null,
                    Shader.TileMode.REPEAT);
        }
    }

    class GradualRadial extends ImlGradual {
        @Override
        float maxRange() {
            int centerX = (rect.right + rect.left) / 2;
            int centerY = (rect.bottom + rect.top) / 2;

            // Chooses the corner farthest from the click; a click exactly at the centre uses left
            // or top.
            int dx = centerX - clickX > 0 ? rect.right : rect.left;
            int dy = centerY - clickY > 0 ? rect.bottom : rect.top;
            dx = dx - clickX;
            dy = dy - clickY;
            // For a rect of 0..100 by 0..60 and a click at (20, 10), the centre is (50, 30), so dx
            // is 80, dy is 50 and the radius is sqrt(8900) ≈ 94.3.
            return (float)Math.sqrt(dx * dx + dy * dy);
        }

        @Override
        public Shader createShader() {
            float maxRadius = maxRange();
            // startColor sits at the click and endColor at maxRadius; REPEAT restarts the ring
            // past that.
            return new RadialGradient(clickX,
                    clickY,
                    maxRadius,
                    new int[] {startColor, endColor},
                    null,
                    Shader.TileMode.REPEAT);
        }
    }
}
