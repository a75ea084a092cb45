/*
 * Base for fill operations on a bitmap. It holds the target bitmap, a native layer handle, the
 * click position and a continuous flag, and subclasses read these in onOperate. operate is the
 * entry point: it runs the before-listener, then onOperate, then the end-listener, in that order,
 * and skips a listener that is null. A subclass sees only fields that were set before operate is
 * called.
 */
package com.zy.colorex.photoview.draw;

import android.graphics.Bitmap;
import android.graphics.Color;

public abstract class BaseImlDraw implements IDraw{

    protected Bitmap mBitmap;
    /**
     * Subclasses pass this handle to MapHandle calls through getNativeLayerPointer.
     */
    private long mNativeLayerPointer;
    protected int mClickX;//当前点击的位置x
    protected int mClickY;//当前点击的位置y
    /**
     * DrawCircle passes this flag to MapHandle.setMask when it builds its mask.
     */
    private boolean mContinuous = false;

    // 获取Bitmap主要是因为调用底层Native函数需要此参数
    public Bitmap getBitmap() {
        return mBitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.mBitmap = bitmap;
    }

    // 获取Native层图层信息句柄，因为调用底层Native函数需要传入此参数
    public long getNativeLayerPointer() {
        return mNativeLayerPointer;
    }

    public void setNativeLayerPointer(long nativeLayerPointer) {
        this.mNativeLayerPointer = nativeLayerPointer;
    }

    // 获取当前点击在图片中的位置
    public int getClickX() {
        return mClickX;
    }

    public void setClickX(int clickX) {
        this.mClickX = clickX;
    }

    public int getClickY() {
        return mClickY;
    }

    public void setClickY(int clickY) {
        this.mClickY = clickY;
    }

    // 创建蒙版函数调用底层时需要用到
    public void setContinuous(boolean continuous) {
        mContinuous = continuous;
    }

    public boolean getContinous() {
        return mContinuous;
    }

    protected abstract void onOperate();

    /**
     * True for dark, mostly opaque pixels: red, green and blue each below 16 and alpha above 80.
     * 0xFF0A0A0A is true, and 0x50000000 is false because alpha 80 is not above 80.
     */
    public static boolean isBorderColor(int color) {
        if (Color.red(color) < 16 && Color.green(color) < 16 && Color.blue(color) < 16 && Color.alpha(color) > 80) {
            return true;
        }
        return false;
    }

    /**
     * 执行上色逻辑，也是给外层调用的接口
     */
    @Override
    public void operate() {
        // DrawGradualSerial clears this listener on every draw after its first, so only that first
        // draw fires it.
        if (mOnDrawBeforeListener != null) mOnDrawBeforeListener.onDrawBefore();
        onOperate();
        if (mOnDrawEndListener != null) mOnDrawEndListener.onDrawEnd();
    }

    private OnDrawBeforeListener mOnDrawBeforeListener;

    public OnDrawBeforeListener getOnDrawBeforeListener() {
        return mOnDrawBeforeListener;
    }

    public void setOnDrawBeforeListener(OnDrawBeforeListener onDrawBeforeListener) {
        this.mOnDrawBeforeListener = onDrawBeforeListener;
    }

    public interface OnDrawBeforeListener {
        void onDrawBefore();
    }

    private OnDrawEndListener mOnDrawEndListener;

    public OnDrawEndListener getOnDrawEndListener() {
        return mOnDrawEndListener;
    }

    public void setOnDrawEndListener(OnDrawEndListener onDrawEndListener) {
        this.mOnDrawEndListener = onDrawEndListener;
    }

    public interface OnDrawEndListener {
        void onDrawEnd();
    }
}
