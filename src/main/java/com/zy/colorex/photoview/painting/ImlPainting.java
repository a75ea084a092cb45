/*
 * Paints onto one bitmap through a native layer handle and keeps a bounded undo and redo history
 * of bitmap snapshots. setBitmap frees any earlier handle and starts a BitmapMappingTask; until
 * its result arrives, mNativeLayerPointer is 0 and the drawing methods return at once. Each fill
 * method builds a draw object from the values stored by the setters. It registers a before-draw
 * callback that snapshots the bitmap onto the undo stack and empties redo, then runs the draw.
 * Undo and redo move snapshots between the stacks, write them back into mBitmap and report both
 * stack sizes to the listeners.
 */
package com.zy.colorex.photoview.painting;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.util.Log;

import com.zy.colorex.photoview.draw.DrawCircle;
import com.zy.colorex.photoview.draw.DrawColor;
import com.zy.colorex.photoview.draw.DrawGradual;
import com.zy.colorex.photoview.draw.DrawGradualSerial;
import com.zy.colorex.photoview.draw.DrawLine;
import com.zy.colorex.photoview.draw.DrawSerial;
import com.zy.colorex.photoview.draw.DrawTexture;
import com.zy.colorex.photoview.nativec.MapHandle;
import com.zy.colorex.photoview.surface.IPhotoView;

/**
 * 绘画处理
 */
public class ImlPainting implements IPainting, IPhotoView {

    // 初始化之后长整型指针
    private long mNativeLayerPointer = 0;

    // 待绘制到bitmap
    private Bitmap mBitmap = null;

    // 绘制模式
    private PaintingMode mPaintingMode = null;

    // 是否连续绘画
    private boolean mContinuous = false;

    // 新颜色
    private int mNewColor = 0;

    // 渐变起始颜色
    private int mStartColor = 0;

    // 渐变结束颜色
    private int mEndColor = 0;

    // 渐变方向
    private GradualOrientation mGradualOrientation = null;

    // 透明度
    private int mAlpha = 50;

    // 半径
    private int mRadius = 0;

    // 填充或绘制纹理
    private Bitmap mTextureBitmap = null;

    // 重做监听
    private IPhotoView.OnRedoListener mOnRedoListener = null;

    // 撤销监听
    private IPhotoView.OnUndoListener mOnUndoListener = null;

    // 撤销重做复用类
    private PaintingStack mPaintingStack = new PaintingStack();

    /**
     * 初始图层
     *
     * @param sourceBitmap 待解析位图
     */
    private void initBitmapLayer(Bitmap sourceBitmap) {
        // 异步任务(位图分区)
        BitmapMappingTask bitmapMappingTask = new BitmapMappingTask(
                nativeLayerPointer -> onMappingTaskFinish(nativeLayerPointer));
        // 执行异步任务
        bitmapMappingTask.execute(sourceBitmap);
    }


    /**
     * Called from BitmapMappingTask's onPostExecute, so it runs on the main thread; a nonzero
     * value is what lets the drawing methods proceed.
     */
    private void onMappingTaskFinish(long nativeLayerPointer) {
        this.mNativeLayerPointer = nativeLayerPointer;
        Log.e(getClass().getName(), "onMappingTaskFinish mNativeLayerPointer : " + mNativeLayerPointer);
    }

    /**
     * 设置位图
     *
     * @param bitmap 位图
     */
    @Override
    public void setBitmap(Bitmap bitmap) {
        this.mBitmap = bitmap;
        // The previous bitmap's layer is released, so no fill runs with it on this bitmap.
        if (mNativeLayerPointer != 0) {
            MapHandle.releaseNativeLayer(mNativeLayerPointer);
            // Zeroing matters because the mapping below is asynchronous: between this call and
            // onMappingTaskFinish, every drawing method sees 0 and returns.
            mNativeLayerPointer = 0;
        }
        // The undo and redo stacks are left as they are, so snapshots taken from the previous
        // bitmap stay in them.
        initBitmapLayer(bitmap);
    }

    /**
     * 获取位图
     *
     * @return 位图
     */
    @Override
    public Bitmap getBitmap() {
        return mBitmap;
    }

    /**
     * 设置绘制模式
     *
     * @param paintingMode 绘制模式
     */
    @Override
    public void setMode(PaintingMode paintingMode) {
        this.mPaintingMode = paintingMode;
    }

    @Override
    public PaintingMode getMode() {
        return mPaintingMode;
    }


    /**
     * 设置连续绘画
     *
     * @param continuous 连续绘画
     */
    @Override
    public void setContinuous(boolean continuous) {
        // Read only by fillCircle and serialLineStart.
        this.mContinuous = continuous;
    }

    @Override
    public boolean getContinuous() {
        return mContinuous;
    }

    /**
     * 设置新颜色
     *
     * @param newColor 新颜色
     */
    @Override
    public void setColor(int newColor) {
        // Read by fillPureColor, serialPureColor, fillCircle and serialLineStart when each builds
        // its draw, so a change affects only later draws.
        this.mNewColor = newColor;
    }

    /**
     * 设置起始颜色(xxx->)
     *
     * @param startColor 新颜色
     */
    @Override
    public void setStartColor(int startColor) {
        // The start and end colors and the orientation are read only by fillGradual and
        // serialGradual.
        this.mStartColor = startColor;
    }

    /**
     * 设置结束颜色(->xxx)
     *
     * @param endColor 新颜色
     */
    @Override
    public void setEndColor(int endColor) {
        this.mEndColor = endColor;
    }

    /**
     * 设置渐变方向
     *
     * @param orientation 渐变方向
     */
    @Override
    public void setOrientation(GradualOrientation orientation) {
        this.mGradualOrientation = orientation;
    }

    @Override
    public GradualOrientation getOrientation() {
        return mGradualOrientation;
    }

    /**
     * 设置透明度
     *
     * @param alpha 透明度
     */
    @Override
    public void setAlpha(int alpha) {
        // Read by fillCircle and serialLineStart; the value is 50 until this is called.
        this.mAlpha = alpha;
    }


    /**
     * 设置半径
     *
     * @param radius 半径
     */
    @Override
    public void setRadius(int radius) {
        // Read by fillCircle and serialLineStart; the field starts at 0.
        this.mRadius = radius;
    }

    /**
     * 设置纹理
     *
     * @param texture 纹理
     */
    @Override
    public void setTexture(Bitmap texture) {
        // Read by fillTexture and serialTexture at the moment each builds its draw.
        this.mTextureBitmap = texture;
    }


    /**
     * 设置重做监听
     *
     * @param onRedoListener 重做监听
     */
    @Override
    public void setOnRedoListener(OnRedoListener onRedoListener) {
        // After every undo, redo and snapshot push, this listener gets the redo stack size and the
        // undo listener gets the undo stack size.
        this.mOnRedoListener = onRedoListener;
    }

    /**
     * 设置撤销监听
     *
     * @param onUndoListener 撤销监听
     */
    @Override
    public void setOnUndoListener(OnUndoListener onUndoListener) {
        this.mOnUndoListener = onUndoListener;
    }

    /**
     * 撤销
     */
    @Override
    public boolean undo() {
        try {
            // The current image is saved for redo before it is overwritten, only when there is
            // something to undo.
            Bitmap stackBitmap = mPaintingStack.popUndo();
            // popUndo gives null on an empty stack; then nothing is copied, yet the listeners
            // still fire and true is returned.
            if (stackBitmap != null) {
                // Worked case: undo 2 and redo 0 before the call leave undo 1 and redo 1, the
                // sizes both listeners then receive.
                mPaintingStack.pushRedo(mBitmap);
                // mBitmap stays the same object; the snapshot is written into it rather than
                // assigned to the field.
                MapHandle.copy(mBitmap, stackBitmap);
            }

            onUndo();
            onRedo();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only when an exception was thrown and printed above.
        return false;
    }

    /**
     * 重新做
     */
    @Override
    public boolean redo() {
        try {
            Bitmap stackBitmap = mPaintingStack.popRedo();
            // This mirrors undo: the current pixels go onto the undo stack before the redo
            // snapshot is written into mBitmap.
            if (stackBitmap != null) {
                mPaintingStack.pushUndo(mBitmap);
                MapHandle.copy(mBitmap, stackBitmap);
            }

            onUndo();
            onRedo();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 填充纯色(必要)
     *
     * @param x X坐标(像素坐标系)
     * @param y Y坐标(像素坐标系)
     */
    @Override
    public void fillPureColor(int x, int y) {
        // 0 means the mapping task has not delivered a handle yet, so the tap is dropped.
        if (mNativeLayerPointer == 0) {
            return;
        }
        // Among the drawing methods only this one catches exceptions; a failure is printed and the
        // caller sees nothing.
        try {
            // 纯色绘制
            DrawColor drawColor = new DrawColor();
            drawColor.setBitmap(mBitmap);
            drawColor.setNativeLayerPointer(mNativeLayerPointer);
            drawColor.setClickX(x);
            drawColor.setClickY(y);
            drawColor.setNewColor(mNewColor);
            // This flag is the only setting that differs from the draw built in serialPureColor,
            // which passes false.
            drawColor.setInitColor(true);
            // (必要)
            drawColor.setOnDrawBeforeListener(() -> {
                pushUndoStack(mBitmap);
            });
            drawColor.operate();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void serialPureColorStart(int x, int y) {
    }

    /**
     * 连续填充(非必要，用户反复点击)
     *
     * @param x X坐标(像素坐标系)
     * @param y Y坐标(像素坐标系)
     */
    @Override
    public void serialPureColor(int x, int y) {
        if (mNativeLayerPointer == 0) {
            return;
        }

        // 连续处理者
        DrawSerial drawSerial = DrawSerial.getInstance();
        // serialTexture also goes through DrawSerial.getInstance(); each call points it at the
        // current bitmap and handle before adding a draw.
        drawSerial.setBitmap(mBitmap);
        drawSerial.setNativeLayerPointer(mNativeLayerPointer);

        // 纯色绘制
        DrawColor drawColor = new DrawColor();
        drawColor.setBitmap(mBitmap);
        drawColor.setNativeLayerPointer(mNativeLayerPointer);
        drawColor.setClickX(x);
        drawColor.setClickY(y);
        drawColor.setNewColor(mNewColor);
        drawColor.setInitColor(false);
        // (首次必要，后续无效)
        drawColor.setOnDrawBeforeListener(() -> {
            pushUndoStack(mBitmap);
        });

        // serial处理者添加绘画操作
        drawSerial.addDraw(drawColor);
        drawSerial.operate();
    }

    /**
     * 连续填充(非必要，防止内存泄漏)
     */
    @Override
    public void serialPureColorEnd() {
        // Unlike serialPureColor, this does not check the handle, so it can run before the mapping
        // finishes.
        DrawSerial.getInstance().recycle();
    }


    /**
     * 渐变填充(必要)
     *
     * @param x X坐标(像素坐标系)
     * @param y Y坐标(像素坐标系)
     */
    @Override
    public void fillGradual(int x, int y) {
        if (mNativeLayerPointer == 0) {
            return;
        }
        // Unlike fillPureColor, this has no try/catch, so an exception from the draw reaches the
        // caller.
        DrawGradual drawGradual = new DrawGradual();
        drawGradual.setBitmap(mBitmap);
        drawGradual.setNativeLayerPointer(mNativeLayerPointer);
        drawGradual.setClickX(x);
        drawGradual.setClickY(y);
        drawGradual.setStartColor(mStartColor);
        drawGradual.setEndColor(mEndColor);
        drawGradual.setOrientation(mGradualOrientation);
        // (次次必要，首次无效)
        drawGradual.setOnDrawBeforeListener(() -> pushUndoStack(mBitmap));
        drawGradual.operate();
    }

    @Override
    public void serialGradualStart(int x, int y) {


    }

    /**
     * 连续填充(非必要，用户反复点击)
     *
     * @param x X坐标(像素坐标系)
     * @param y Y坐标(像素坐标系)
     */
    @Override
    public void serialGradual(int x, int y) {

        if (mNativeLayerPointer == 0) {
            return;
        }

        // 连续处理者
        DrawGradualSerial drawGradualSerial = DrawGradualSerial.getInstance();
        // This goes through DrawGradualSerial rather than DrawSerial; serialgradualEnd recycles
        // it.
        drawGradualSerial.setBitmap(mBitmap);
        drawGradualSerial.setNativeLayerPointer(mNativeLayerPointer);

        // 渐变绘画
        DrawGradual drawGradual = new DrawGradual();
        drawGradual.setBitmap(mBitmap);
        drawGradual.setNativeLayerPointer(mNativeLayerPointer);
        drawGradual.setClickX(x);
        drawGradual.setClickY(y);
        drawGradual.setStartColor(mStartColor);
        drawGradual.setEndColor(mEndColor);
        drawGradual.setOrientation(mGradualOrientation);
        // (首次必要，后续无效)
        drawGradual.setOnDrawBeforeListener(() -> pushUndoStack(mBitmap));
        // The end callback only writes a log line.
        drawGradual.setOnDrawEndListener(() -> Log.e("ImlPainting", "serialColor onDrawEnd"));
        // serial处理者添加绘画操作
        drawGradualSerial.addDraw(drawGradual);
        drawGradualSerial.operate();
    }


    /**
     * 连续填充(非必要，防止内存泄漏)
     */
    @Override
    public void serialgradualEnd() {
        DrawGradualSerial.getInstance().recycle();
    }


    /**
     * 填充圆(必要)
     *
     * @param x X坐标(像素坐标系)
     * @param y Y坐标(像素坐标系)
     */
    @Override
    public void fillCircle(int x, int y) {
        if (mNativeLayerPointer == 0) {
            return;
        }
        // The circle takes its radius, color, alpha and continuous flag from the stored settings.
        DrawCircle drawCircle = new DrawCircle();
        drawCircle.setBitmap(mBitmap);
        drawCircle.setNativeLayerPointer(mNativeLayerPointer);
        drawCircle.setClickX(x);
        drawCircle.setClickY(y);
        drawCircle.setRadius(mRadius);
        drawCircle.setNewColor(mNewColor);
        drawCircle.setColorAlpha(mAlpha);
        drawCircle.setContinuous(mContinuous);
        // (首次必要，后续无效)
        drawCircle.setOnDrawBeforeListener(() -> pushUndoStack(mBitmap));
        drawCircle.operate();
    }

    /**
     * 填充纹理(必要)
     *
     * @param x X坐标(像素坐标系)
     * @param y Y坐标(像素坐标系)
     */
    @Override
    public void fillTexture(int x, int y) {
        if (mNativeLayerPointer == 0) {
            return;
        }
        DrawTexture drawTexture = new DrawTexture();
        drawTexture.setBitmap(mBitmap);
        drawTexture.setNativeLayerPointer(mNativeLayerPointer);
        drawTexture.setClickX(x);
        drawTexture.setClickY(y);
        drawTexture.setTexture(mTextureBitmap);
        // (首次必要，后续无效)
        drawTexture.setOnDrawBeforeListener(() -> pushUndoStack(mBitmap));
        drawTexture.operate();
    }

    /**
     * 连续填充纹理
     *
     * @param x X坐标(像素坐标系)
     * @param y Y坐标(像素坐标系)
     */
    @Override
    public void serialTexture(int x, int y) {
        if (mNativeLayerPointer == 0) {
            return;
        }
        // 连续处理者
        DrawSerial drawSerial = DrawSerial.getInstance();
        // The same handler as serialPureColor is used, here fed texture draws instead of color
        // draws.
        drawSerial.setBitmap(mBitmap);
        drawSerial.setNativeLayerPointer(mNativeLayerPointer);
        // 纹理绘制
        DrawTexture drawTexture = new DrawTexture();
        drawTexture.setBitmap(mBitmap);
        drawTexture.setNativeLayerPointer(mNativeLayerPointer);
        drawTexture.setClickX(x);
        drawTexture.setClickY(y);
        drawTexture.setTexture(mTextureBitmap);
        // (首次必要，后续无效)
        drawTexture.setOnDrawBeforeListener(() -> pushUndoStack(mBitmap));
        // serial处理者添加绘画操作
        drawSerial.addDraw(drawTexture);
        drawSerial.operate();
    }

    /**
     * 连续填充(非必要，防止内存泄漏)
     */
    @Override
    public void serialTextureEnd() {
        DrawSerial.getInstance().recycle();
    }


    @Override
    public void serialLineStart(int x, int y) {
        if (mNativeLayerPointer == 0) {
            return;
        }

        // 压栈保存原始位图(一键还原)
        pushUndoStack(mBitmap);

        // 连续处理者
        DrawLine drawLine = DrawLine.getInstance();
        // The snapshot above is the only one this class takes for a line: serialLine pushes
        // nothing, so a stroke from start to end is one undo step. The settings placed on this
        // object are what serialLine relies on.
        drawLine.setBitmap(mBitmap);
        drawLine.setNativeLayerPointer(mNativeLayerPointer);

        drawLine.setRadius(mRadius);
        drawLine.setContinuous(mContinuous);
        drawLine.setNewColor(mNewColor);
        drawLine.setColorAlpha(mAlpha);
        drawLine.drawStart(x, y);

    }


    @Override
    public void serialLine(int x, int y) {
        if (mNativeLayerPointer == 0) {
            return;
        }
        // Only the point changes here; the bitmap, handle and settings come from the last
        // serialLineStart.
        DrawLine drawLine = DrawLine.getInstance();
        drawLine.setClickX(x);
        drawLine.setClickY(y);
        drawLine.addPoint(new Point(x, y));
        drawLine.operate();
    }

    @Override
    public void serialLineEnd() {
        // Unlike serialLine, this does not check the handle.
        DrawLine.getInstance().drawEnd();
    }

    @Override
    public void onDestroy() {
        Log.e(getClass().getName(), "onDestroy");
        // After the reference is dropped, undo and redo return false and any snapshot push throws,
        // so onDestroy has to be the last call.
        mPaintingStack.clearRedo();
        mPaintingStack.clearUndo();
        mPaintingStack = null;
        if (mNativeLayerPointer != 0) {
            MapHandle.releaseNativeLayer(mNativeLayerPointer);
        }
    }


    /**
     * 压栈
     *
     * @param sourceBitmap 待压栈位图
     */
    private void pushUndoStack(Bitmap sourceBitmap) {
        // PaintingStack stores a copy, so later drawing on mBitmap leaves the snapshot intact;
        // with ten entries already present, the oldest is dropped.
        mPaintingStack.pushUndo(sourceBitmap);
        // New paint drops what could be redone.
        mPaintingStack.clearRedo();
        // Both sizes are reported because the push changed the undo stack and the clear changed
        // the redo stack.
        onUndo();
        onRedo();
    }

    // 回调监听
    private void onUndo() {
        // Listeners are optional; a null listener means no callback.
        if (mOnUndoListener != null) {
            mOnUndoListener.onUndo(mPaintingStack.getStackUndoSize());
        }
    }

    private void onRedo() {
        if (mOnRedoListener != null) {
            mOnRedoListener.onRedo(mPaintingStack.getStackRedoSize());
        }
    }
}
