/*
 * Flood-fills the region under the click with the chosen colour through native
 * MapHandle.fillColor, and returns early when either coordinate is negative.
 */
package com.zy.colorex.photoview.draw;

import android.graphics.Color;

import com.zy.colorex.photoview.nativec.MapHandle;

public class DrawColor extends BaseImlDraw{

    private int mNewColor;
    private static final int DefaultColor = Color.WHITE;
    private boolean canInitColor = false;

    @Override
    public void onOperate() {
        // Only negative coordinates are rejected here; a value past the bitmap edge reaches
        // getPixel, which throws.
        if (this.mClickX < 0 || this.mClickY < 0) {
            return;
        }
        checkColor();
        MapHandle.fillColor(mBitmap, this.mClickX, this.mClickY, getNativeLayerPointer(), mNewColor);
    }

    private void checkColor() {
        int pixColor = mBitmap.getPixel(this.mClickX, this.mClickY);
        // With init enabled, a fill on a pixel that already has the chosen colour uses white
        // instead; mNewColor itself becomes white, so later fills use white as well.
        if (canInitColor && pixColor == mNewColor) mNewColor = DefaultColor;
    }

    public void setInitColor(boolean initColor) {
        canInitColor = initColor;
    }

    public int getNewColor() {
        return mNewColor;
    }

    public void setNewColor(int newColor) {
        // Dark colours are raised by 16 per channel so that isBorderColor no longer matches them:
        // 0xFF050A0F becomes 0xFF151A1F.
        if (isBorderColor(newColor)) {
            int r = Color.red(newColor) + 0x10;
            int g = Color.green(newColor) + 0x10;
            int b = Color.blue(newColor) + 0x10;
            newColor = Color.argb(Color.alpha(newColor), r, g, b);
        }
        this.mNewColor = newColor;
    }
}
