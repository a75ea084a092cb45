/*
 * Turns touches on a drawing surface into zooming, panning and painting on an image. onTouch sends
 * each MotionEvent to the tap and pinch detectors. It also sends it either to the stroke and
 * two-finger drag detectors, when the paint mode draws with one finger, or to the one-finger drag
 * detector; their listeners call the action methods below. Zoom and pan share a viewport: mRectSrc
 * is the part of the image shown and mRectDes is the screen box it is drawn into. Taps and strokes
 * are mapped through these two rectangles into image coordinates, then passed by mode to the
 * ImlPainting. Surface and bitmap sizes must be set before onInit, which builds the first
 * viewport.
 */
package com.zy.colorex.photoview.surface;

import android.content.Context;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.zy.colorex.photoview.gestures.ClickGestureDetector;
import com.zy.colorex.photoview.gestures.SingleFingerCrossGestureDetector;
import com.zy.colorex.photoview.gestures.SingleFingerDragGestureDetector;
import com.zy.colorex.photoview.gestures.SingleFingerMoveGestureDetector;
import com.zy.colorex.photoview.gestures.TwoFingerDragGestureDetector;
import com.zy.colorex.photoview.painting.IPainting;
import com.zy.colorex.photoview.painting.ImlPainting;
import com.zy.colorex.photoview.touchevent.ITouchAction;

public class SurfaceViewAttacher implements View.OnTouchListener, ITouchAction, IAtacher, IPainting {

    /**
     * 图像绘制需要的参数
     */
    private ImlPainting mPaiting;

    /**
     * 手势识别
     */
    // 缩放
    private ScaleGestureDetector mScaleDetector;
    // 单击
    private ClickGestureDetector mClickGestureDetector;
    // 单指移动
    private SingleFingerDragGestureDetector mSingleFingerDragDetector;
    // 双指移动
    private TwoFingerDragGestureDetector mTwoFingerDragDetector;
    // 单指滑动
    private SingleFingerCrossGestureDetector mSingleFingerCrossGestureDetector;

    /**
     * 界面绘制参数
     */
    // 控件宽度
    private int mSurfaceWidth;
    // 控件高度
    private int mSurfaceHeight;

    // 图片宽度
    private int mImageWidth;
    // 图片高度
    private int mImageHeight;

    // 当前缩放倍数
    private float mCurrentScale = MIN_ZOOM_SCALE;

    // 双指操作参数
    private float mCurrentMaxScale = MAX_ZOOM_SCALE;
    /**
     * Image-coordinate centre of the visible region; drags move it, and adjustCenter pulls it back
     * so the region stays inside the image.
     */
    private int mCenterX;
    private int mCenterY;

    /**
     * 绘制界面参数
     */
    // 图片坐标
    private Rect mRectSrc = new Rect();
    // 显示窗口坐标
    private Rect mRectDes = new Rect();
    // 坐标转换倍速
    private float mWidthScale = FLOAT_TYPE;
    /**
     * Together with mWidthScale, screen pixels per image pixel, set by calcRect; for example, a
     * 500-pixel-wide screen box showing 1000 image columns gives 0.5.
     */
    private float mHeightScale = FLOAT_TYPE;

    // 最大缩放倍数
    private static final float MAX_ZOOM_SCALE = 4.0f;
    // 最小缩放倍数
    private static final float MIN_ZOOM_SCALE = 1.0f;
    // 常量1
    private static final float FLOAT_TYPE = 1.0f;

    private boolean onSingle = true;
    /**
     * True between the begin and end of whichever drag gesture is active; onScale ignores pinches
     * unless it is set, so zoom only happens while a drag is under way.
     */
    private boolean isDraging = false;

    public SurfaceViewAttacher(Context context, ImlPainting painting) {
        // The painting is kept for the whole life of the object; every mode check and painting
        // call goes to it.
        mPaiting = painting;

        mScaleDetector = new ScaleGestureDetector(context, new OnScaleListener());
        mClickGestureDetector = new ClickGestureDetector(context, new OnClickLlistener());
        mSingleFingerDragDetector = new SingleFingerDragGestureDetector(context, new OnSingleFingerDragListener());
        mTwoFingerDragDetector = new TwoFingerDragGestureDetector(context, new OnTwoFingerDragListener());
        mSingleFingerCrossGestureDetector = new SingleFingerCrossGestureDetector(
                context,
                new OnSingleFingerCrossListener()
        );
    }

    @Override
    public Rect getRectSrc() {
        return mRectSrc;
    }

    @Override
    public Rect getRectDes() {
        return mRectDes;
    }

    @Override
    public void onInit() {
        init();
    }

    @Override
    public void onDestroy() {
        // onTouch uses the detectors without null checks, so touches must no longer be routed here
        // once they are dropped.
        mScaleDetector = null;
        mClickGestureDetector = null;
        mSingleFingerDragDetector = null;
        mTwoFingerDragDetector = null;
        mSingleFingerCrossGestureDetector = null;
    }

    @Override
    public void setViewHeight(int height) {
        this.mSurfaceHeight = height;
    }

    @Override
    public void setViewWidth(int width) {
        this.mSurfaceWidth = width;
    }

    @Override
    public void setBitmapHeight(int height) {
        this.mImageHeight = height;
    }

    @Override
    public void setBitmapWidth(int width) {
        this.mImageWidth = width;
    }

    @Override
    public int getBitmapHeight() {
        return mImageHeight;
    }

    @Override
    public int getBitmapWidth() {
        return mImageWidth;
    }

    /*
     *  touch 事件处理
     * */
    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // Taps are watched in every mode, before the mode-specific detectors.
        mClickGestureDetector.onTouchEvent(event);

        // 单指绘制状态下单指绘制、双指拖动；否则单指拖动
        if (getSingleFingerState()){
            mSingleFingerCrossGestureDetector.onTouchEvent(event);
            mTwoFingerDragDetector.onTouchEvent(event);
        }else{
            mSingleFingerDragDetector.onTouchEvent(event);
        }
        // Pinch is fed in both states, but its listener only scales while isDraging is set.
        mScaleDetector.onTouchEvent(event);
        // Consuming every event keeps the view receiving the rest of each gesture after the first
        // down.
        return true;
    }

    /**
     * 获取是否是单指绘制状态
     * @return  单指绘制状态
     */
    private boolean getSingleFingerState() {
        boolean isSingle = false;
        // Line mode always draws with one finger; other modes draw with one finger only when the
        // painting is continuous, and otherwise one finger pans.
        boolean isLine = mPaiting.getMode() == IPhotoView.PaintingMode.Line;
        if(isLine){
            isSingle = true;
        }else{
            isSingle = mPaiting.getContinuous();
        }

        return isSingle;
    }

    /*
     *  双指缩放事件
     * */
    private class OnScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {

            // A pinch outside a drag gesture is reported as handled without changing the zoom.
            if (!isDraging)
                return true;

            float scaleFactor = detector.getScaleFactor();
            // A NaN or infinite factor is refused so it cannot spread into mCurrentScale.
            if (Float.isNaN(scaleFactor) || Float.isInfinite(scaleFactor)) {
                return false;
            }

            onScaleAction(scaleFactor, detector.getFocusX(), detector.getFocusY());

            return true;
        }
    }

    /*
     *  单击事件
     * */
    private class OnClickLlistener extends ClickGestureDetector.SimpleOnClickListener {
        @Override
        public void onClick(ClickGestureDetector detector) {

            // The tap's screen position, converted to image coordinates.
            Point point = focusToPoint(detector.getFocus());
            Log.e(getClass().getName(), "SimpleOnClickListener x= " + point.x + ", y= " + point.y);
            onClickAction(point.x, point.y);
        }
    }

    /*
     *  双指拖动事件
     * */
    private class OnTwoFingerDragListener extends TwoFingerDragGestureDetector.SimpleOnTwoFingerDragGestureListener {

        @Override
        public boolean onDragBegin(TwoFingerDragGestureDetector detector) {
            // Two-finger drags only reach here in single-finger drawing state, so this is what
            // lets pinch zoom work while drawing.
            isDraging = true;
            return super.onDragBegin(detector);
        }

        @Override
        public boolean onDrag(TwoFingerDragGestureDetector detector) {

            onDragAction(detector.getFocusDelta().x, detector.getFocusDelta().y);

            return true;
        }

        @Override
        public void onDragEnd(TwoFingerDragGestureDetector detector) {
            isDraging = false;
            super.onDragEnd(detector);
        }
    }

    /*
     *  单指拖动事件
     * */
    private class OnSingleFingerDragListener extends SingleFingerMoveGestureDetector.SimpleOnMoveGestureListener {
        @Override
        public boolean onMoveBegin(SingleFingerMoveGestureDetector detector) {
            // In the non-drawing state the one-finger pan sets the same flag, enabling pinch zoom
            // during the pan.
            isDraging = true;
            return super.onMoveBegin(detector);
        }

        @Override
        public boolean onMove(SingleFingerMoveGestureDetector detector) {

            onDragAction(detector.getFocusDelta().x, detector.getFocusDelta().y);
            return true;
        }

        @Override
        public void onMoveEnd(SingleFingerMoveGestureDetector detector) {
            isDraging = false;
            super.onMoveEnd(detector);
        }
    }

    /*
     *  单指绘制事件
     * */
    private class OnSingleFingerCrossListener extends SingleFingerMoveGestureDetector.SimpleOnMoveGestureListener {
        @Override
        public boolean onMoveBegin(SingleFingerMoveGestureDetector detector) {

            // The stroke start, each move and the end all map the current finger position through
            // the viewport, so strokes land on the right image pixels even when zoomed or panned.
            PointF focus = detector.getCurrFocus();
            Point point = focusToPoint(focus);

            onCrossActionStart(point.x, point.y);

            return super.onMoveBegin(detector);
        }

        @Override
        public boolean onMove(SingleFingerMoveGestureDetector detector) {

            PointF focus = detector.getCurrFocus();
            Point point = focusToPoint(focus);

            onCrossAction(point.x, point.y);

            return true;
        }

        @Override
        public void onMoveEnd(SingleFingerMoveGestureDetector detector) {

            PointF focus = detector.getCurrFocus();
            Point point = focusToPoint(focus);

            onCrossActionEnd(point.x, point.y);

            super.onMoveEnd(detector);
        }
    }

    /*
     *  手势监听
     * */
    @Override
    public void onScaleAction(float scaleFactor, float focusX, float focusY) {

        // Multiplies, then clamps to the range 1 to mCurrentMaxScale; for example, 3.8 times 1.1
        // gives 4.18, which is cut back to 4 when mCurrentMaxScale is 4.
        mCurrentScale *= scaleFactor;
        mCurrentScale = Math.max(
                MIN_ZOOM_SCALE,
                Math.min(
                        mCurrentScale,
                        mCurrentMaxScale
                )
        );

        // calcRect resizes both rectangles around the old centre, and adjustCenter then moves the
        // new region back inside the image; the order matters because adjustCenter reads the size
        // calcRect just set.
        calcRect();
        adjustCenter();
    }

    @Override
    public void onDragAction(float focusDeltaX, float focusDeltaY) {
        // Subtracting the finger movement shifts the viewed region the opposite way, so the image
        // follows the finger; only the centre changes, and adjustCenter rebuilds mRectSrc at its
        // current size.
        mCenterX -= focusDeltaX;
        mCenterY -= focusDeltaY;

        adjustCenter();
    }

    @Override
    public void onClickAction(int x, int y) {
        // A tap fills at the tapped image point, and Line mode stamps a circle instead; a mode not
        // listed here does nothing.
        if (mPaiting != null) {
            if (mPaiting.getMode() == IPhotoView.PaintingMode.Color) {
                fillPureColor(x, y);
            } else if (mPaiting.getMode() == IPhotoView.PaintingMode.Gradual) {
                fillGradual(x, y);
            } else if (mPaiting.getMode() == IPhotoView.PaintingMode.Line) {
                fillCircle(x, y);
            } else if (mPaiting.getMode() == IPhotoView.PaintingMode.Texture) {
                fillTexture(x, y);
            }
        }
    }

    @Override
    public void onCrossActionStart(int x, int y) {

        if (null != mPaiting) {
            // Only Line mode gets a start call; the other modes begin directly with the serial
            // calls made from onCrossAction.
            if (mPaiting.getMode() == IPhotoView.PaintingMode.Line) {
                serialLineStart(x, y);
            }
        }
    }

    @Override
    public void onCrossAction(int x, int y) {
        if (mPaiting != null) {
            if (mPaiting.getMode() == IPhotoView.PaintingMode.Color) {
                serialPureColor(x, y);
            } else if (mPaiting.getMode() == IPhotoView.PaintingMode.Gradual) {
                serialGradual(x, y);
            } else if (mPaiting.getMode() == IPhotoView.PaintingMode.Line) {
                serialLine(x, y);
            } else if (mPaiting.getMode() == IPhotoView.PaintingMode.Texture) {
                serialTexture(x, y);
            }
        }
    }

    @Override
    public void onCrossActionEnd(int x, int y) {
        if (mPaiting != null) {
            // The end position is not forwarded; each mode is only told that its stroke has
            // finished.
            if (mPaiting.getMode() == IPhotoView.PaintingMode.Color) {
                serialPureColorEnd();
            } else if (mPaiting.getMode() == IPhotoView.PaintingMode.Gradual) {
                serialgradualEnd();
            } else if (mPaiting.getMode() == IPhotoView.PaintingMode.Line) {
                serialLineEnd();
            } else if (mPaiting.getMode() == IPhotoView.PaintingMode.Texture) {
                serialTextureEnd();
            }
        }
    }

    @Override
    public void fillPureColor(int x, int y) {
        // This and the IPainting methods below forward to the painting object with the image
        // coordinates unchanged.
        mPaiting.fillPureColor(x, y);
    }

    @Override
    public void serialPureColorStart(int x, int y) {
        mPaiting.serialPureColorStart(x, y);
    }

    @Override
    public void serialPureColor(int x, int y) {
        mPaiting.serialPureColor(x, y);
    }

    @Override
    public void serialPureColorEnd() {
        mPaiting.serialPureColorEnd();
    }

    @Override
    public void fillGradual(int x, int y) {
        mPaiting.fillGradual(x, y);
    }

    @Override
    public void serialGradualStart(int x, int y) {
        mPaiting.serialGradualStart(x, y);
    }

    @Override
    public void serialGradual(int x, int y) {
        mPaiting.serialGradual(x, y);
    }

    @Override
    public void serialgradualEnd() {
        mPaiting.serialgradualEnd();
    }

    @Override
    public void fillCircle(int x, int y) {
        mPaiting.fillCircle(x, y);
    }

    @Override
    public void fillTexture(int x, int y) {
        mPaiting.fillTexture(x, y);
    }

    @Override
    public void serialTexture(int x, int y) {
        mPaiting.serialTexture(x, y);
    }

    @Override
    public void serialTextureEnd() {
        mPaiting.serialTextureEnd();
    }

    @Override
    public void serialLineStart(int x, int y) {
        mPaiting.serialLineStart(x, y);
    }

    @Override
    public void serialLine(int x, int y) {
        mPaiting.serialLine(x, y);
    }

    @Override
    public void serialLineEnd() {
        mPaiting.serialLineEnd();
    }

    /**
     * 初始化启动
     */
    private void init() {

        // The zoom limit is four times the smaller image-to-surface ratio, but never below 1. A
        // 2000x1000 image on a 1000x500 surface gives min(2,2)*4 = 8, and a 500x250 image on that
        // surface gives 0.5*4 = 2. Both divisions need non-zero surface sizes.
        mCurrentMaxScale = Math.max(
                MIN_ZOOM_SCALE,
                Math.min(
                        mImageHeight * FLOAT_TYPE / mSurfaceHeight,
                        mImageWidth * FLOAT_TYPE / mSurfaceWidth
                ) * MAX_ZOOM_SCALE
        );
        mCurrentScale = MIN_ZOOM_SCALE;
        // Starting at scale 1 centred on the image, calcRect makes the region cover the whole
        // image, so no clamping is run here.
        mCenterX = mImageWidth / 2;
        mCenterY = mImageHeight / 2;

        calcRect();
    }

    /**
     * 设置零界点
     */
    private void adjustCenter() {

        // The region keeps its size and only its position moves. Each axis is handled alone: past
        // the low edge it snaps to 0, past the high edge it snaps to the image size, and otherwise
        // it is centred on the centre.
        int imageShowWidth = mRectSrc.right - mRectSrc.left;
        int imageShowHeight = mRectSrc.bottom - mRectSrc.top;

        // If the region is wider than the image, both tests would hold, and this first branch
        // wins, pinning it to the left edge; the vertical axis does the same with the top edge.
        if (mCenterX - imageShowWidth / 2 < 0) {

            mCenterX = imageShowWidth / 2;

            mRectSrc.left = 0;
            mRectSrc.right = imageShowWidth;

        } else if (mCenterX + imageShowWidth / 2 >= mImageWidth) {

            mCenterX = mImageWidth - imageShowWidth / 2;

            mRectSrc.right = mImageWidth;
            mRectSrc.left = mRectSrc.right - imageShowWidth;

        } else {

            mRectSrc.left = mCenterX - imageShowWidth / 2;
            mRectSrc.right = mRectSrc.left + imageShowWidth;
        }

        if (mCenterY - imageShowHeight / 2 < 0) {
            mCenterY = imageShowHeight / 2;

            mRectSrc.top = 0;
            mRectSrc.bottom = imageShowHeight;

        } else if (mCenterY + imageShowHeight / 2 >= mImageHeight) {

            mCenterY = mImageHeight - imageShowHeight / 2;

            mRectSrc.bottom = mImageHeight;
            mRectSrc.top = mRectSrc.bottom - imageShowHeight;

        } else {

            mRectSrc.top = mCenterY - imageShowHeight / 2;
            mRectSrc.bottom = mRectSrc.top + imageShowHeight;

        }
    }

    /**
     * 根据中心点和缩放
     * 设置图像坐标
     */
    private void calcRect() {

        // Aspect is width over height. The image is fitted to the surface height when it is
        // relatively narrower, and otherwise to the width; a 1000x2000 image (0.5) on a 1000x1000
        // surface gives a 500x1000 box.
        float srcAspect = 1.0f * mImageWidth / mImageHeight;

        // 超出屏幕区域，设置为贴边界
        int showWidth;
        int showHeight;

        // 设置数据宽高
        if (srcAspect < 1.0f * mSurfaceWidth / mSurfaceHeight) {
            showHeight = mSurfaceHeight;
            showWidth = (int) (showHeight * srcAspect);
        } else {
            showWidth = mSurfaceWidth;
            showHeight = (int) (showWidth / srcAspect);
        }

        // 按缩放重设宽高
        if (mCurrentScale > MIN_ZOOM_SCALE) {
            showWidth = Math.min(
                    mSurfaceWidth,
                    (int) (showWidth * mCurrentScale)
            );
            showHeight = Math.min(
                    mSurfaceHeight,
                    (int) (showHeight * mCurrentScale)
            );
        } else {
            mCurrentScale = MIN_ZOOM_SCALE;
        }

        // 图像窗口坐标，设置为居中
        mRectDes.left = (mSurfaceWidth - showWidth) / 2;
        mRectDes.top = (mSurfaceHeight - showHeight) / 2;
        mRectDes.right = mRectDes.left + showWidth;
        mRectDes.bottom = mRectDes.top + showHeight;

        float deswidth = FLOAT_TYPE * showWidth;
        float desheight = showHeight;
        float desAspect = deswidth / desheight;

        int srWidth;
        int srHeight;


        // The image region takes the screen box's aspect so pixels are not stretched, and its
        // height or width is the image's divided by the scale. In the example at scale 1 the
        // aspects match, giving width 1000 and height 1000/0.5 = 2000, the whole image. At scale 2
        // the box aspect of 1 exceeds 0.5, giving height 2000/2 = 1000 and width 1000.
        if (desAspect > srcAspect) {
            srHeight = (int) (mImageHeight / mCurrentScale);
            srWidth = (int) (srHeight * desAspect);
        } else {
            srWidth = (int) (mImageWidth / mCurrentScale);
            srHeight = (int) (srWidth / desAspect);
        }

        // The region is placed around the current centre without clamping; onScaleAction runs
        // adjustCenter right after.
        mRectSrc.left = mCenterX - srWidth / 2;
        mRectSrc.top = mCenterY - srHeight / 2;
        mRectSrc.right = mRectSrc.left + srWidth;
        mRectSrc.bottom = mRectSrc.top + srHeight;

        mWidthScale = deswidth / srWidth;
        mHeightScale = desheight * FLOAT_TYPE / srHeight;
    }

    private Point focusToPoint(PointF position) {
        // The mapped position is truncated to whole image pixels.
        int px = (int) pointScreen2ImageX(position.x);
        int py = (int) pointScreen2ImageY(position.y);

        return new Point(px, py);
    }

    private float pointScreen2ImageX(float screenX) {
        // Maps the span of mRectDes linearly onto mRectSrc: in the scale-1 example, screen x 500
        // gives (500-250)*1000/500 + 0 = 500.
        return (screenX - mRectDes.left) * (mRectSrc.right - mRectSrc.left) / (mRectDes.right - mRectDes.left) + mRectSrc.left;
    }

    private float pointScreen2ImageY(float screenY) {
        // Same mapping on the vertical axis, from the top and bottom of mRectDes to those of
        // mRectSrc.
        return (screenY - mRectDes.top) * (mRectSrc.bottom - mRectSrc.top) / (mRectDes.bottom - mRectDes.top) + mRectSrc.top;
    }

    private float pointImage2ScreenX(int imageX, float scale) {
        return (imageX * scale + mRectDes.left - mRectSrc.left) * mWidthScale;
    }

    private float pointImage2ScreenY(int imageY, float scale) {
        return (imageY * scale + mRectDes.top - mRectSrc.top) * mHeightScale;
    }

}
