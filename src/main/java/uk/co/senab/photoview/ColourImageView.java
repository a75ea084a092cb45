package uk.co.senab.photoview;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;

import com.zy.colorex.photoview.surface.ColourSurfaceView;

/**
 * The colouring view under its old name, as the old engine and DrawController use it.
 */
public class ColourImageView extends ColourSurfaceView {

    /**
     * Gradient kinds of the old engine's DrawGradual.
     */
    public enum Model {
        HORIZONTAL_GRADUAL_COLOR,
        VERTICAL_GRADUAL_COLOR,
        RADIAL_GRADUAL_COLOR
    }

    public ColourImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The same bitmap as getBitmap(), under the name its older callers use.
     */
    public Bitmap getmBitmap() {
        return getBitmap();
    }
}
