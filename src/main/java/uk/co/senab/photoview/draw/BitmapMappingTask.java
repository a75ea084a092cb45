package uk.co.senab.photoview.draw;

import android.graphics.Bitmap;
import android.os.AsyncTask;

public class BitmapMappingTask extends AsyncTask<Bitmap, Void, int[]> {

    private MappingTaskListener mMappingTaskListener;

    public BitmapMappingTask(MappingTaskListener mappingTaskListener) {
        mMappingTaskListener = mappingTaskListener;
    }

    /**
     * Maps only the first bitmap passed to execute, off the UI thread.
     */
    @Override
    protected int[] doInBackground(Bitmap... params) {
        BitmapLayerMapping bitmapLayerMapping = new BitmapLayerMapping();
        bitmapLayerMapping.fillLayerList(params[0]);
        int[] list = bitmapLayerMapping.getLayerList();
        return list;
    }

    /**
     * Runs on the UI thread; the listener is optional.
     */
    @Override
    protected void onPostExecute(int[] ints) {
        if (mMappingTaskListener != null) {
            mMappingTaskListener.onMappingTaskFinish(ints);
        }
    }

    public interface MappingTaskListener {
        void onMappingTaskFinish(int[] layerList);
    }
}
