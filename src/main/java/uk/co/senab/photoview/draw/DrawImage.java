/*
 * Fills the layer region under a touch point with a texture instead of a flat colour.
 * setLoadImagePixels must be called first: it stores the pixel callback and starts LoadImageTask,
 * which builds a 2048 by 2048 texture off the main thread and stores it in mTextureImage. The
 * array fill asks the callback for pixels at the fill size and hands them to native fillImage. The
 * bitmap fill on API 24 and up builds a layer mask, paints the texture through it and draws the
 * result over the bitmap.
 */
package uk.co.senab.photoview.draw;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.AsyncTask;
import android.os.Build;

public class DrawImage extends DrawOperate {

    /**
     * Stays null until LoadImageTask finishes, and the bitmap fill returns without drawing while
     * it is null.
     */
    private Bitmap mTextureImage = null;

    private LoadImagePixels mLoadImage;

    public void setLoadImagePixels(LoadImagePixels loadImagePixels){
        mLoadImage = loadImagePixels;
        new LoadImageTask().execute();
    }

    @Override
    public void fill(int[] pixels, int color, int w, int h, int mx, int my, int[] layerList) {

        // The callback runs synchronously with the fill size, so it must return at least w*h
        // pixels; mLoadImage stays null until setLoadImagePixels is called.
        int[] overlay_pixels = mLoadImage.onLoadImagePixels(w,h);

        MapHandle.fillImage(pixels ,w ,h, mx, my, layerList,overlay_pixels);
    }

    @TargetApi(Build.VERSION_CODES.N)
    @Override
    public void fill(Bitmap bitmap, int mx, int my, int[] layerList) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            // Below API 24 the inherited pixel-array path runs, and it ends in the array fill
            // above.
            super.fill(bitmap, mx, my, layerList);
        } else {
            int w = bitmap.getWidth();
            int h = bitmap.getHeight();
            if (mTextureImage == null) {
                return;
            }
            Bitmap maskBitmap = createTask(w, h, bitmap, mx, my, layerList);
            createImageTask(maskBitmap, mTextureImage);
            response(bitmap, maskBitmap);
        }
    }

    private void createImageTask(Bitmap bitmapMask, Bitmap source) {
        Canvas canvas = new Canvas(bitmapMask);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // SRC_IN keeps texture pixels only where the mask is opaque; mask pixels outside the
        // texture's 2048 by 2048 area come out transparent.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(source, 0, 0, paint);
        paint.setXfermode(null);
    }

    private void createColorTask(Bitmap bitmapMask, int color) {
        new Canvas(bitmapMask).drawColor(color, PorterDuff.Mode.SRC_IN);
    }

    public interface LoadImagePixels {
        int[] onLoadImagePixels(int w, int h);
    }

    class LoadImageTask extends AsyncTask<Void, Void, Bitmap> {
        @Override
        protected Bitmap doInBackground(Void... params) {
            // Runs on a background thread and must return at least 2048*2048 pixels for setPixels.
            int[] pixels = mLoadImage.onLoadImagePixels(IMAGE_WIDTH, IMAGE_HEIGHT);
            Bitmap bm = Bitmap.createBitmap(IMAGE_WIDTH, IMAGE_HEIGHT, Bitmap.Config.ARGB_8888);
            bm.setPixels(pixels, 0, IMAGE_WIDTH, 0, 0, IMAGE_WIDTH, IMAGE_HEIGHT);
            return bm;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            // Runs on the main thread, so the texture is used only after the load has completed.
            mTextureImage = bitmap;
        }
    }
}
