package com.zy.colorex.photoview.draw;

import android.graphics.Color;

import com.zy.colorex.photoview.nativec.MapHandle;

public class DrawColor extends BaseImlDraw{

    private int mNewColor;
    private static final int DefaultColor = Color.WHITE;
    private boolean canInitColor = false;

    @Override
    public void onOperate() {
        // Negative click coordinates mean no valid point, so nothing is filled.
        if (this.mClickX < 0 || this.mClickY < 0) {
            return;
        }
        checkColor();
        MapHandle.fillColor(mBitmap, this.mClickX, this.mClickY, getNativeLayerPointer(), mNewColor);
    }

    private void checkColor() {
        int pixColor = mBitmap.getPixel(this.mClickX, this.mClickY);
        // With canInitColor on, tapping a region already in the chosen color resets it to white
        // instead.
        if (canInitColor == true && pixColor == mNewColor) mNewColor = DefaultColor;
    }

    public void setInitColor(boolean mCanInitColor) {
        canInitColor = mCanInitColor;
    }

    public int getNewColor() {
        return mNewColor;
    }

    public void setNewColor(int mNewColor) {
        // A fill color that would count as a border is raised by 16 per channel, e.g. rgb(0,0,0)
        // becomes rgb(16,16,16), so filled areas are never taken for borders.
        if (isBorderColor(mNewColor)) {
            int r = Color.red(mNewColor) + 0x10;
            int g = Color.green(mNewColor) + 0x10;
            int b = Color.blue(mNewColor) + 0x10;
            mNewColor = Color.argb(Color.alpha(mNewColor), r, g, b);
        }
        this.mNewColor = mNewColor;
    }
}
