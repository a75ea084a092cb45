/*
 * Builds a native layer handle for a bitmap off the main thread by calling MapHandle.partition. It
 * then hands the handle to the optional listener from onPostExecute, on the main thread.
 */
package com.zy.colorex.photoview.painting;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.zy.colorex.photoview.nativec.MapHandle;

public class BitmapMappingTask extends AsyncTask<Bitmap, Void, Long> {

    private MappingTaskListener mMappingTaskListener;

    public BitmapMappingTask(MappingTaskListener listener) {
        mMappingTaskListener = listener;
    }

    @Override
    protected Long doInBackground(Bitmap... bitmaps) {
        // Only the first argument is used; calling execute with no bitmap throws here.
        Bitmap bitmap = bitmaps[0];
        return MapHandle.partition(bitmap, bitmap.getWidth(), bitmap.getHeight());
    }

    @Override
    protected void onPostExecute(Long nativeLayerPointer) {
        if (mMappingTaskListener != null){
            mMappingTaskListener.onMappingTaskFinish(nativeLayerPointer);
        }
    }

    public interface MappingTaskListener{
        void onMappingTaskFinish(long nativeLayerPointer);
    }
}
