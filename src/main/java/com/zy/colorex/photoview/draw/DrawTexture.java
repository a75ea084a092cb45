package com.zy.colorex.photoview.draw;

import android.graphics.Bitmap;

import com.zy.colorex.photoview.nativec.MapHandle;

/**
 * Fills the clicked region with the texture, repeated from the picture's top left corner. The
 * texture arrives asynchronously; until then nothing is filled.
 */
public class DrawTexture extends BaseImlDraw {

    private Bitmap mTexture;

    public void setTexture(Bitmap texture) {
        mTexture = texture;
    }

    @Override
    protected void onOperate() {
        // A click before the texture arrives is dropped, not queued.
        if (mTexture == null) {
            return;
        }
        MapHandle.fillTexture(mBitmap, mClickX, mClickY, getNativeLayerPointer(), mTexture);
    }
}
