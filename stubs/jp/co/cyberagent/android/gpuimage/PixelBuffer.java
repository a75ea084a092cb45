// A stand-in for PixelBuffer of GPUImage (jp.co.cyberagent.android:gpuimage 2.1.0), written from its
// caller GPUImage.getBitmapWithFilterApplied: the off-screen surface a filter is rendered into.
// The real one opens an EGL pbuffer, which this host has not. This one drives the renderer through
// the same calls without a surface and reads the frame back with GLES20.glReadPixels, so the frame
// is whatever the host's GL drew (Robolectric's GL draws nothing: an empty frame of the image's size).
// build/prepare.sh drops the library's own class so that this one is used.
package jp.co.cyberagent.android.gpuimage;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import java.nio.IntBuffer;

public class PixelBuffer {
    private final int width;
    private final int height;
    private GLSurfaceView.Renderer renderer;

    public PixelBuffer(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void setRenderer(GLSurfaceView.Renderer renderer) {
        this.renderer = renderer;
        // Null stands in for GL10 and EGLConfig here; the library passes its pbuffer's own.
        renderer.onSurfaceCreated(null, null);
        renderer.onSurfaceChanged(null, width, height);
    }

    public Bitmap getBitmap() {
        // the first frame runs the pending uploads, the second draws the filter
        renderer.onDrawFrame(null);
        renderer.onDrawFrame(null);
        IntBuffer pixels = IntBuffer.allocate(width * height);
        GLES20.glReadPixels(0, 0, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, pixels);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.copyPixelsFromBuffer(pixels);
        return bitmap;
    }

    public void destroy() {
        // lets the renderer run the deletions queued after the last frame
        renderer.onDrawFrame(null);
    }
}
