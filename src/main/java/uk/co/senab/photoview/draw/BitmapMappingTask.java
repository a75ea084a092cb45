/*
 * Builds the layer list for the first bitmap passed to execute on a background thread, then hands
 * that array to the listener on the main thread. The listener is fixed at construction, and if it
 * is null the result is dropped.
 */
package uk.co.senab.photoview.draw;

import android.graphics.Bitmap;
import android.os.AsyncTask;

public class BitmapMappingTask extends AsyncTask<Bitmap, Void, int[]> {

    private MappingTaskListener mMappingTaskListener;

    public BitmapMappingTask(MappingTaskListener mappingTaskListener) {
        mMappingTaskListener = mappingTaskListener;
    }

    @Override
    protected int[] doInBackground(Bitmap... bitmaps) {
        BitmapLayerMapping bitmapLayerMapping = new BitmapLayerMapping();
        bitmapLayerMapping.fillLayerList(bitmaps[0]);
        return bitmapLayerMapping.getLayerList();
    }

    @Override
    protected void onPostExecute(int[] layerList) {
        if (mMappingTaskListener != null) {
            mMappingTaskListener.onMappingTaskFinish(layerList);
        }
    }

    public interface MappingTaskListener {
        void onMappingTaskFinish(int[] layerList);
    }
}
