/*
 * Runs one DrawOperate bitmap fill off the main thread, at the point passed to execute, and
 * reports success to the listener on the main thread.
 */
package uk.co.senab.photoview.draw;

import android.graphics.Bitmap;
import android.os.AsyncTask;

public class DrawTask extends AsyncTask<Integer, Void, Boolean> {

    private Bitmap bm;
    private int[] mLayerList;
    private DrawOperate mDrawOperate;
    private DrawTaskFinishListener mFinishListener;

    public DrawTask(Bitmap bitmap, final int[] layerList, DrawOperate drawOperate, DrawTaskFinishListener listener) {
        bm = bitmap;
        mLayerList = layerList;
        mDrawOperate = drawOperate;
        mFinishListener = listener;
    }

    @Override
    protected Boolean doInBackground(Integer... params) {
        try {
            // Gives the operation the running task before the fill starts.
            mDrawOperate.setLoaderTask(this);
            // params[0] is x and params[1] is y. Fewer than two values throw here and, like any
            // other exception, give a false result.
            mDrawOperate.fill(bm, params[0], params[1], mLayerList);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean result) {
        // The listener must be non-null. It gets true only when the fill finished without an
        // exception.
        mFinishListener.onTaskFinish(result);
    }

    @Override
    protected void onCancelled(Boolean result) {
        super.onCancelled(result);
    }

    private static final int[] pixels = new int[DrawOperate.IMAGE_WIDTH * DrawOperate.IMAGE_HEIGHT];

    public interface DrawTaskFinishListener {
        void onTaskFinish(Boolean result);
    }
}
