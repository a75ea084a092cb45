/*
 * Shows promotional game content over a caller-supplied ViewGroup: a swipeable landing pager with
 * one page per game whose images are already stored, plus a final list page of default games, and
 * a corner button that opens that pager. The show calls check the online "ZYAdgame" switch, and
 * the show and hide calls record state and post messages to mHandler, which makes the view changes
 * on its own thread. _openType keeps the pager from being added twice and is reset by the close
 * button. Game data comes from ZYGameServer, images are found by getFilePath, and exposures and
 * clicks go to ZYAdStatistics. showAdGame must run first, because the view steps add to and remove
 * from _parentView.
 */
package com.telnodex.zylib;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 广告信息显示类，负责广告游戏着陆页和更多游戏列表的显示与响应
 *  对外提供的接口：
 *   // 直接显示全部游戏
 *   public void showDirect()
 *
 *   // 显示/隐藏圆形按钮
 *   public void showCircle(PointF viewPos, float btnScale)
 *   public void hideCircle()
 *
 *   // 显示/隐藏三角形按钮，点击后显示全部游戏
 *   public void showTriangle(int direction, float btnScale)
 *   public void hideTriangle()
 */
public class ZYAdGameShow {


    private void shakeToShow(View btnView)
    {
    }

    /**
     * List of default games on the more-games page; it is rebuilt on each addAdGameView and fed by
     * tableAdapter from _adDefaultList.
     */
    private ListView _tableView;
    /**
     * Created as a daemon timer (true), so pending retry tasks do not keep the process alive; its
     * only task posts a message and touches no views.
     */
    private Timer timer = null;
    /**
     * Created in the constructor without an explicit Looper, so it handles messages on the
     * constructing thread; show and hide requests reach the views only through it, so that thread
     * must own _parentView.
     */
    private Handler mHandler = null;

    private static ZYAdGameShow mInstance; // 对象本身实例
    /**
     * Returns the most recently constructed instance, because each constructor call overwrites
     * mInstance; it is null until the first construction.
     */
    public static ZYAdGameShow getInstance(){return mInstance;}

    /**
     * Set only by showAdGame; the add and remove steps use it directly, so it must be set before
     * any show or hide message is handled.
     */
    private ViewGroup _parentView = null;
    private Activity _activity;

    private PointF _btnViewPos; // 按钮显示位置
    private float _btnScale; // 按钮显示缩放

    /**
     *  显示类型（直接大图显示/圆形提示/三角形提示）
     */
    private final int OPENTYPE_NONE = 0;
    private final int OPENTYPE_DIRECT = 1;
    private final int OPENTYPE_CIRCLE = 2;
    private final int OPENTYPE_TRIANGLE = 3;
    /**
     * Holds one of the OPENTYPE values; anything but NONE means the landing pager is on screen,
     * and showDirect and the click handlers only open it from NONE.
     */
    private int _openType;

    /**
     * 是否显示圆形按钮，展开时显示的页码
     */
    private boolean _circleVisible;
    private int _circlePage;

    /**
     * 是否显示三角形按钮，展开时显示的页码
     */
    private boolean _triangleVisible;
    private int _trianglePage;

    /**
     * 三角形按钮显示缩放
     */
    private float _btnTriScale;

    /**
     * 着陆页数据
     */
    private double adImageRate = 0;
    /**
     * Design size of the landing image in pixels, used only to derive adImageRate.
     */
    private final int IMAGE_WIDTH = 620;
    private final int IMAGE_HEIGHT = 910;
    /**
     * Zynos of the landing pages in page order, so pager position i maps to entry i; onClickImage
     * relies on this.
     */
    private ArrayList<String> _adZynoArray;
    /**
     * Default games whose list image is stored; the only data source for tableAdapter.
     */
    private ArrayList<ZYGameInfo> _adDefaultList;

    /**
     * One pager reused for every opening; addAdGameView gives it a new adapter each time and
     * removeAdGameView detaches it.
     */
    private ViewPager _scrollView;
    /**
     * Prebuilt page views in pager order: games with both images stored come first, then the
     * more-games page if any default game has its list image.
     */
    private ArrayList<View> _paperViews;
    private ImageView _buttonView;
    /**
     * Current corner button; it is replaced on each build and removed by reference before a new
     * one is made, so only one stays attached.
     */
    private ImageView _triButton;

    /**
     * Display size in pixels, read once at construction; a later rotation changes neither these
     * values nor adImageRate.
     */
    private float _winWidth;
    private float _winHeight;

    /**
     * 三角形按钮类型
     */
    private int _trianleType;

    /**
     * 状态改变用句柄类型变量
     */
    private static final int HANDLER_SHOW_DIRECT = 1;
    private static final int HANDLER_SHOW_CIRCLE = 2;
    private static final int HANDLER_SHOW_TRIANGLE = 3;
    private static final int HANDLER_HIDE_CIRCLE = 4;
    private static final int HANDLER_HIDE_TRIANGLE = 5;

    public ZYAdGameShow(Context ctx)
    {
        // A Context that is not an Activity makes this cast throw ClassCastException.
        _activity = (Activity) ctx;
        mInstance = this; // 单例模式
        _btnViewPos = new PointF(0.2f, 0.2f);
        _btnScale = 1.0f;
        _openType = OPENTYPE_NONE;
        _circleVisible = false;
        _circlePage = 0;
        _triangleVisible = false;
        _trianglePage = 0;
        _btnTriScale = 1.0f;

        _adZynoArray = new ArrayList<String>();
        _adDefaultList = new ArrayList<ZYGameInfo>();

        _scrollView = new ViewPager(ctx);
        _paperViews = new ArrayList<View>();

        // 获得屏幕分辨率
        WindowManager windowManager = _activity.getWindowManager();
        _winWidth = windowManager.getDefaultDisplay().getWidth();
        _winHeight = windowManager.getDefaultDisplay().getHeight();
        // 根据比例自动适应
        if (_winWidth/_winHeight > 0.67) {
            adImageRate = (_winHeight * 0.95) / IMAGE_HEIGHT;
        } else {
            adImageRate = (_winWidth * 0.85) / IMAGE_WIDTH;
        }

        timer = new Timer(true);
        mHandler = new Handler()
        {
            @Override
            public void handleMessage(Message msg)
            {
                // Dispatches the codes posted by the public methods and by the triangle retry
                // task; unknown codes fall through to default and are ignored.
                switch(msg.what)
                {
                    // 显示直接跳转界面
                    case HANDLER_SHOW_DIRECT:
                        // The direct mode opens the pager on page 0.
                        addAdGameView(0);
                        break;

                    case HANDLER_SHOW_CIRCLE:
                        addCircleButton();
                        break;

                    case HANDLER_SHOW_TRIANGLE:
                        addTriangleButton();
                        break;

                    case HANDLER_HIDE_CIRCLE:
                        removeCircleButton();
                        break;

                    case HANDLER_HIDE_TRIANGLE:
                        removeTriangleButton();
                        break;

                    default:
                        break;
                }

                super.handleMessage(msg);

            }
        };

    }

    //-----------------------------------------------------------------------------------------------------------
    //-----------------------------------------------------------------------------------------------------------
    //-----------------------------------------------------------------------------------------------------------

    /**
     * 外部设置最底层父节点显示内容，用户可以往里面添加子节点
     * @param parent
     */
    public void showAdGame(ViewGroup parent) {
        // Only stores the parent; nothing is drawn until a show call posts a message.
        _parentView = parent;
    }

    /**
     *  直接显示
     */
    public void showDirect()
    {
        // The switch must read as the integer 1. Null or empty returns quietly, and text that is
        // not an integer makes Integer.parseInt throw NumberFormatException to the caller.
        String _isDisplay = ZYParamOnline.getInstance().getParamOf("ZYAdgame");

        if (_isDisplay==null || _isDisplay.isEmpty()) { return; }
        // _openType is set here, before the message is handled, so a second showDirect arriving
        // before the handler runs does not queue a second pager.
        if (Integer.parseInt(_isDisplay) == 1 && _openType == OPENTYPE_NONE) {
            _openType = OPENTYPE_DIRECT;
            Message msg = new Message();
            msg.what = HANDLER_SHOW_DIRECT;
            mHandler.sendMessage(msg);
        }
    }

    /**
     * 显示圆形图标
     * @param btnPos btnScale
     */
    public void showCircle(PointF btnPos, float btnScale)
    {
        // Same switch check as showDirect; when it fails, nothing is stored and no message is
        // sent.
        String _isDisplay = ZYParamOnline.getInstance().getParamOf("ZYAdgame");

        if (_isDisplay==null || _isDisplay.isEmpty()) { return; }
        if (Integer.parseInt(_isDisplay) != 1) { return; }
        _btnViewPos = btnPos;
        _btnScale = btnScale;
        _circleVisible = true;

        Message msg = new Message();
        msg.what = HANDLER_SHOW_CIRCLE;
        mHandler.sendMessage(msg);

    }

    public void hideCircle()
    {
        // The flag is cleared at once, while the view itself is removed later on the handler's
        // thread.
        _circleVisible = false;
        Message msg = new Message();
        msg.what = HANDLER_HIDE_CIRCLE;
        mHandler.sendMessage(msg);
    }

    public void showTriangle(int direction, float btnScale)
    {
        String _isDisplay = ZYParamOnline.getInstance().getParamOf("ZYAdgame");

        if (_isDisplay==null || _isDisplay.isEmpty()) { return; }
        if (Integer.parseInt(_isDisplay) != 1) { return; }
        // Stores the scale used by both triangle builders, then marks the triangle visible so
        // addTriangleButton and its retries proceed.
        _trianleType = direction;
        _btnTriScale = btnScale;
        _triangleVisible = true;

        Message msg = new Message();
        msg.what = HANDLER_SHOW_TRIANGLE;
        mHandler.sendMessage(msg);
    }

    public void hideTriangle()
    {
        // Clearing the flag first also ends the retry loop: the next queued addTriangleButton
        // removes the button and then returns at the visibility check.
        _triangleVisible = false;
        Message msg = new Message();
        msg.what = HANDLER_HIDE_TRIANGLE;
        mHandler.sendMessage(msg);
    }

    //-----------------------------------------------------------------------------------------------------------
    //-----------------------------------------------------------------------------------------------------------
    //-----------------------------------------------------------------------------------------------------------

    private void addMoreGameButton()
    {
        ZYGameServer.getInstance().getDefaultArray().size();
    }

    private void addCircleButton() {
    }

    private void removeCircleButton()
    {
        _parentView.removeView(_buttonView);
    }

    private void addTriangleButton() {

        // 移除之前得三角形按钮图标进行重置
        _parentView.removeView(_triButton);
        // Re-checked on every pass, including timer retries, so turning the switch off stops the
        // loop after the old button has been removed.
        String _isDisplay = ZYParamOnline.getInstance().getParamOf("ZYAdgame");

        if (_isDisplay==null || _isDisplay.isEmpty()) { return; }
        if (Integer.parseInt(_isDisplay) != 1 || _triangleVisible == false) { return; }
        ArrayList<String> zyArray = ZYGameServer.getInstance().getGameZynoArray();
        // With no games listed, this falls straight back to the more-games button and schedules no
        // retry.
        if (zyArray.size() == 0) {
            addMoreTriangleButton();
            return;
        }
        // Picks among the games plus one extra slot for the more-games button. Example: 3 games
        // gives nextInt(4) in 0..3; 3 chooses the more-games button with page 3, while 0..2 choose
        // that game.
        int _randomIndex = new Random().nextInt(zyArray.size() + 1);
        if (_randomIndex == zyArray.size())
        {
            _trianglePage = _randomIndex;
            addMoreTriangleButton();
            return;
        }

        // 默认图标显示
        if (zyArray.size() > 0) {

            // Looked up by zyno in the server dictionary; the triangle needs its own image plus
            // the two images its landing page uses.
            ZYGameInfo adInfo = ZYGameServer.getInstance().getGameInfoDic().get(zyArray.get(_randomIndex));
            String _imagePath = getFilePath(adInfo.triButton); // 图标
            String _listImgPath = getFilePath(adInfo.img); // 默认标签图标
            // 检测对应地址是否有文件，没有则刷新
            if (fileExistsAtPath(_imagePath) && fileExistsAtPath(_listImgPath) && fileExistsAtPath(getFilePath(adInfo.button)))
            {
                // The landing page has a page only for each game whose button and image are
                // stored (addAdGameView), so the page is the count of such games before this one.
                _trianglePage = 0;
                for (int i = 0; i < _randomIndex; ++i) {
                    ZYGameInfo info = ZYGameServer.getInstance().getGameInfoDic().get(zyArray.get(i));
                    if (fileExistsAtPath(getFilePath(info.button)) && fileExistsAtPath(getFilePath(info.img))) _trianglePage++;
                }
                // The button size is the file's pixel size times adImageRate times the caller's
                // scale; for example, 200x200 at rate 1.5 and scale 0.8 gives 240x240.
                Bitmap bitmap = BitmapFactory.decodeFile(_imagePath);
                int width = (int)(bitmap.getWidth() * adImageRate);
                int height = (int)(bitmap.getHeight() * adImageRate);

                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

                params.width = (int)(width * _btnTriScale);
                params.height = (int)(height * _btnTriScale);

                _triButton = new ImageView(_activity);
                _triButton.setLayoutParams(params);
                _triButton.setImageBitmap(bitmap);
                _parentView.addView(_triButton); // 更新三角按钮页面

                // A tap opens the landing pager at the _trianglePage computed above.
                _triButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // 添加详情页
                        onTriangleClickOpen();
                    }
                });

                // 对该广告曝光进行统计
                ZYAdStatistics.getInstance().statistics(adInfo.zyno, "imgShow");
                // Exposure is counted once per successful build, so each retry or reshow that
                // succeeds counts again.
                return;

            }

        }

        // 图片尚未下载完毕，进入循环模式重试
        Log.d("adview", "进入循环模式");
        // Reached when some image of the chosen game is not stored yet; the next pass draws a new
        // random index rather than retrying the same game.
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                mHandler.sendEmptyMessage(HANDLER_SHOW_TRIANGLE);
            }
        };
        // Runs once after 1000 ms and posts the next pass to the handler's thread. Each pass removes
        // the old button and re-checks the online switch and _triangleVisible before trying again.
        timer.schedule(task, 1000);

    }

    private void removeTriangleButton()
    {
        // Only detaches the view; _triButton keeps referring to it until the next build replaces
        // it.
        _parentView.removeView(_triButton);
    }

    /**
     * 添加更多游戏按钮
     */
    private void addMoreTriangleButton() {
        // Without default games, no button is added and nothing retries, so the corner stays
        // empty.
        ArrayList<String> zyArray = ZYGameServer.getInstance().getDefaultArray();
        if (zyArray.size() > 0) {

            // Read from the app's assets rather than from downloaded files, so it needs no
            // existence check; an IOException from open is only printed.
            String _imagePath = "zyadmoretri.png"; // 图标

            Bitmap bitmap = null;
            try
            {
                bitmap = BitmapFactory.decodeStream(_activity.getAssets().open(_imagePath));
                int width = (int)(bitmap.getWidth() * adImageRate);
                int height = (int)(bitmap.getHeight() * adImageRate);

                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

                params.width = (int)(width * _btnTriScale);
                params.height = (int)(height * _btnTriScale);

                _triButton = new ImageView(_activity);
                _triButton.setLayoutParams(params);
                _triButton.setImageBitmap(bitmap);
                _parentView.addView(_triButton); // 更新三角按钮页面

                // Opens at _trianglePage as left by addTriangleButton.
                _triButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // 添加详情页
                        onTriangleClickOpen();
                    }
                });

            }
            catch (IOException e)
            {
                e.printStackTrace();
            }

        }
    }

    /**
     * View.generateViewId and View.setBackground below were added in API 17 and API 16; the
     * annotation silences the lint check for them.
     */
    @SuppressLint("NewApi")
    private void addAdGameView(int page) {

        // 添加默认数据显示结构
        ArrayList<String> zyArray = ZYGameServer.getInstance().getGameZynoArray();

        // 清除之前得着陆页数据
        _paperViews.clear();
        // Both lists are cleared together so that pager positions and zynos stay aligned for this
        // opening.
        _adZynoArray.clear();

        // 如果广告游戏不为空
        if (zyArray.size() > 0) {

            for (int i=0; i<zyArray.size(); ++i)
            {

                String _zyno = zyArray.get(i);
                ZYGameInfo adInfo = ZYGameServer.getInstance().getGameInfoDic().get(_zyno);
                String _btnImgPath = getFilePath(adInfo.button); // 按钮图标
                String _imagePath = getFilePath(adInfo.img); // 全屏显示图标
                // 检测对应地址是否有文件
                if (fileExistsAtPath(_btnImgPath) && fileExistsAtPath(_imagePath))
                {

                    // Added in the same step as the page below, so index i here is page i of the
                    // pager.
                    _adZynoArray.add(adInfo.zyno);

                    // 当前游戏的页面
                    RelativeLayout pageView = new RelativeLayout(_activity);
                    pageView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));

                    Bitmap bitmap = BitmapFactory.decodeFile(_imagePath);
                    final int needWidth = (int)(adImageRate * bitmap.getWidth());
                    final int needHeight = (int)(adImageRate * bitmap.getHeight());

                    // 广告大图
                    final ImageView viewImg = new ImageView(_activity);
                    viewImg.setImageBitmap(bitmap);
                    RelativeLayout.LayoutParams paramImg = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    paramImg.width = needWidth;
                    paramImg.height = needHeight;
                    paramImg.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    paramImg.addRule(RelativeLayout.CENTER_VERTICAL);
                    viewImg.setLayoutParams(paramImg);

                    pageView.addView(viewImg);
                    // The id lets the close, open and gift buttons align to this image inside the
                    // RelativeLayout.
                    viewImg.setId(View.generateViewId());

                    _paperViews.add(pageView);

                    // 注册事件
                    viewImg.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onClickImage();
                        }
                    });

                    // 关闭按钮
                    try
                    {
                        ImageView viewClose = new ImageView(_activity);
                        Bitmap bitmapClose = BitmapFactory.decodeStream(_activity.getAssets().open("zyadclose.png"));
                        viewClose.setImageBitmap(bitmapClose);
                        int widthClose = (int)(adImageRate * bitmapClose.getWidth());
                        int heightClose = (int)(adImageRate * bitmapClose.getHeight());

                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                        params.addRule(RelativeLayout.ALIGN_LEFT, viewImg.getId());
                        params.addRule(RelativeLayout.ALIGN_BOTTOM, viewImg.getId());
                        // Margins scale with the rate; at rate 1.5, 68 becomes 102 pixels in from
                        // the image's bottom-left corner.
                        params.setMargins((int)(adImageRate * 68.0), 0, 0, (int)(adImageRate * 68.0));

                        params.width = widthClose;
                        params.height = heightClose;
                        viewClose.setLayoutParams(params);

                        pageView.addView(viewClose);
                        // Closing from any page removes the whole pager.
                        viewClose.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                onClickClose();
                            }
                        });

                    }
                    catch (IOException e)
                    {
                        e.printStackTrace();
                    }

                    // 打开按钮
                    try
                    {
                        // Mirrors the close button on the bottom-right corner with the same scaled
                        // 68-unit inset, and sets no click listener of its own.
                        ImageView viewOpen = new ImageView(_activity);
                        Bitmap bitmapOpen = BitmapFactory.decodeStream(_activity.getAssets().open("zyadopen.png"));
                        viewOpen.setImageBitmap(bitmapOpen);
                        int widthOpen = (int)(adImageRate * bitmapOpen.getWidth());
                        int heightOpen = (int)(adImageRate * bitmapOpen.getHeight());

                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                        params.addRule(RelativeLayout.ALIGN_RIGHT, viewImg.getId());
                        params.addRule(RelativeLayout.ALIGN_BOTTOM, viewImg.getId());
                        params.setMargins(0, 0, (int)(adImageRate * 68.0), (int)(adImageRate * 68.0));

                        params.width = widthOpen;
                        params.height = heightOpen;
                        viewOpen.setLayoutParams(params);

                        pageView.addView(viewOpen);

                    }
                    catch (IOException e)
                    {
                        e.printStackTrace();
                    }

                    // 礼包显示
                    if (adInfo.reward>0 && !adInfo.rewardId.isEmpty()) {
                        try
                        {
                            ImageView viewGift = new ImageView(_activity);
                            Bitmap bitmapGift = BitmapFactory.decodeStream(_activity.getAssets().open("zyadgift.png"));
                            viewGift.setImageBitmap(bitmapGift);
                            int widthGift = (int)(adImageRate * bitmapGift.getWidth());
                            int heightGift = (int)(adImageRate * bitmapGift.getHeight());

                            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                            params.addRule(RelativeLayout.ALIGN_RIGHT, viewImg.getId());
                            params.addRule(RelativeLayout.ALIGN_TOP, viewImg.getId());
                            // Negative margins push the badge past the image's top-right corner by
                            // 60 design units each way, e.g. 90 pixels at rate 1.5.
                            params.setMargins(0, (int)(adImageRate * -60.0), (int)(adImageRate * -60.0), 0);

                            params.width = widthGift;
                            params.height = heightGift;
                            viewGift.setLayoutParams(params);

                            pageView.addView(viewGift);

                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                    }

                }

            }
        }

        // Default games feed the list page, which is built whether or not any game pages were
        // added above.
        ArrayList<String> arrayDefault = ZYGameServer.getInstance().getDefaultArray();

        // 更多游戏页面
        {

            RelativeLayout pageView = new RelativeLayout(_activity);

            final ImageView viewBg = new ImageView(_activity);
            try
            {
                // If any asset in this block fails to open, the rest of the block is skipped and
                // the IOException is only printed.
                Bitmap bitmapBg = BitmapFactory.decodeStream(_activity.getAssets().open("zyadmorebg.png"));
                int needWidth = (int)(bitmapBg.getWidth() * adImageRate);
                int needHeight = (int)(bitmapBg.getHeight() * adImageRate);

                viewBg.setImageBitmap(bitmapBg);
                pageView.addView(viewBg);

                viewBg.setId(View.generateViewId());

                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

                params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                params.addRule(RelativeLayout.CENTER_VERTICAL);
                params.width = needWidth;
                params.height = needHeight;
                viewBg.setLayoutParams(params);

                // 关闭按钮
                Bitmap bitmapClose = BitmapFactory.decodeStream(_activity.getAssets().open("zyadclose.png"));
                int widthClose = (int)(bitmapClose.getWidth() * adImageRate);
                int heightClose = (int)(bitmapClose.getHeight() * adImageRate);

                final ImageView viewClose = new ImageView(_activity);
                viewClose.setImageBitmap(bitmapClose);
                pageView.addView(viewClose);
                viewClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onClickClose();
                    }
                });

                RelativeLayout.LayoutParams paramClose = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                paramClose.addRule(RelativeLayout.ALIGN_RIGHT, viewBg.getId());
                paramClose.addRule(RelativeLayout.ALIGN_TOP, viewBg.getId());

                paramClose.width = widthClose;
                paramClose.height = heightClose;
                viewClose.setLayoutParams(paramClose);

            }
            catch (IOException e)
            {
                e.printStackTrace();
            }

            // 游戏列表
            if (arrayDefault.size() > 0) {

                // Rebuilt only when the server lists default games; otherwise the previous
                // contents stay.
                _adDefaultList.clear();
                for (int i=0; i<arrayDefault.size(); ++i)
                {
                    String _zyno = arrayDefault.get(i);
                    ZYGameInfo adInfo = ZYGameServer.getInstance().getGameInfoDic().get(_zyno);
                    String _imgPath = getFilePath(adInfo.listImg); // 列表图标
                    // 检测对应地址是否有文件
                    if (fileExistsAtPath(_imgPath))
                    {
                        _adDefaultList.add(adInfo);
                    }

                }

                // The more-games page joins the pager only when at least one list image is stored,
                // so with none the pager holds game pages only, and it can hold no pages at all.
                if (_adDefaultList.size() > 0) {

                    // The first stored list image sets the list width and the row height used for
                    // all rows.
                    String _listImgPath = getFilePath(_adDefaultList.get(0).listImg); // 默认标签图标
                    Bitmap bitmap = BitmapFactory.decodeFile(_listImgPath);
                    int width = (int)(bitmap.getWidth() * adImageRate);
                    int height = (int)(bitmap.getHeight() * adImageRate);

                    // 默认使用ListView的显示方式
                    _tableView = new ListView(_activity);
                    RelativeLayout.LayoutParams _lp = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.WRAP_CONTENT,
                            RelativeLayout.LayoutParams.WRAP_CONTENT
                    );

                    _lp.addRule(RelativeLayout.ALIGN_BOTTOM, viewBg.getId());
                    _lp.addRule(RelativeLayout.ALIGN_LEFT, viewBg.getId());
                    _lp.width = width;
                    // Shows three and a half rows; e.g. a 500x120 image at rate 1.5 gives a list
                    // 750 pixels wide and 630 pixels tall.
                    _lp.height = (int)(height * 3.5);
                    // These margins are raw pixels and are not scaled by adImageRate.
                    _lp.setMargins(40, 0, 0, 50);
                    _tableView.setLayoutParams(_lp);
                    _tableView.setAdapter(new tableAdapter(_activity));
                    _tableView.setVerticalScrollBarEnabled(false);

                    pageView.addView(_tableView);
                    _paperViews.add(pageView);

                }

            }

        }

        // 设置背景图
        Bitmap bitmap = null;
        try {
            // A failed asset open leaves bitmap null; the IOException is only printed.
            bitmap = BitmapFactory.decodeStream(_activity.getAssets().open("zyadbg.png"));
        } catch (IOException e) {
            e.printStackTrace();
        }
        BitmapDrawable drawable = new BitmapDrawable(bitmap);
        _scrollView.setBackground(drawable);

        // A fresh adapter on each opening makes the pager re-read _paperViews from scratch.
        _scrollView.setAdapter(new scrollViewAdapter());
        // ViewPager clamps an out-of-range page to the last one; e.g. page 3 with three pages
        // shows page 2.
        _scrollView.setCurrentItem(page);

        // Added as the parent's last child, so it draws over the corner buttons already there.
        _parentView.addView(_scrollView);

    }

    /**
     * Removes the pages from the pager, then the pager from the parent; _adZynoArray and
     * _adDefaultList keep their contents until the next addAdGameView clears them.
     */
    private void removeAdGameView()
    {
        // 清理页面列表
        _paperViews.clear();
        // 移除所有页面
        _scrollView.removeAllViews();
        // 移除滚动视图
        _parentView.removeView(_scrollView);

    }

    /**
     * 按钮事件处理
     */
    private void onClickLeft()
    {

    }

    private void onClickRight()
    {

    }

    private void onClickClose()
    {
        removeAdGameView(); // 移除所有广告显示页面

        // Resetting to NONE lets showDirect or a button tap open the pager again.
        _openType = OPENTYPE_NONE;

    }

    /**
     * 点击后添加着陆页
     */
    private void onCircleClickOpen()
    {
        // Only opens from NONE, so repeated taps while the pager is open do nothing.
        if (_openType == OPENTYPE_NONE) {

            _openType = OPENTYPE_CIRCLE;
            removeCircleButton(); // 去除圆形按钮
            addAdGameView(_circlePage);

        }

    }

    /**
     * 点击后添加着陆页
     */
    private void onTriangleClickOpen()
    {
        // Same guard as onCircleClickOpen; the pager opens at the page that addTriangleButton
        // chose.
        if (_openType == OPENTYPE_NONE) {

            _openType = OPENTYPE_CIRCLE;
            removeCircleButton(); // 去除圆形按钮
            addAdGameView(_trianglePage);

        }

    }

    private void onClickImage()
    {
        // Maps the visible page to its zyno; the more-games page lies past the end of
        // _adZynoArray, so a tap there only logs.
        int item = _scrollView.getCurrentItem();
        if (_adZynoArray.size() > item && _adZynoArray.size() > 0) {
            String _zyno = _adZynoArray.get(item);
            // 对该广告点击进行统计
            ZYAdStatistics.getInstance().statistics(_zyno, "imgClick");
            ZYGameServer.getInstance().jumpToDownload(_zyno);
        } else {
            Log.d("Error", "点击无法跳转链接！！！");
        }
    }

    /**
     * 获取存储具体路径
     * @param url
     * @return
     */
    private String getFilePath(String url) {
        // Keeps only the text after the last slash, e.g. "a/b/icon.png" becomes "icon.png"; a name
        // with no slash is used whole.
        int index = url.lastIndexOf("/");
        if (index >= 0) {
            url = url.substring(index + 1, url.length());
        }

        // Images are looked up by file name alone in an images folder under the app's external
        // Downloads directory, so two URLs ending in the same name map to one file.
        return _activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + "/" + "images" + "/" + url;
    }

    /**
     * 安全检测是否有文件
     * @param path
     * @return
     */
    private boolean fileExistsAtPath(String path) {
        boolean flag;
        // Any exception, such as the NullPointerException from new File(null), is reported as a
        // missing file.
        try {
            File f = new File(path);
            if (!f.exists()) {
                flag = false;
            } else {
                flag = true;
            }
        } catch (Exception e) {
            return false;
        }
        return flag;
    }

    /**
     * Serves the prebuilt views in _paperViews instead of building pages on demand, so each page's
     * key object is the view itself.
     */
    private class scrollViewAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return _paperViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Identity comparison works because instantiateItem returns the very view it added.
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // The default keeps every page at its position; the page list is only replaced
            // together with a new adapter.
            return super.getItemPosition(object);
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(_paperViews.get(position));
        }

        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(_paperViews.get(position));
            return _paperViews.get(position);
        }
        @Override
        public void finishUpdate(View container) {}
        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {}
        @Override
        public Parcelable saveState() {
            // Returns no saved state, and restoreState ignores any, so the pager never restores a
            // page on its own.
            return null;
        }
        @Override
        public void startUpdate(View container) {}
    }

    //--------------------------------------------------------------------------------------------
    private class tableAdapter extends BaseAdapter {

        private Context _context = null;

        public tableAdapter(Context context) {
            _context = context;
        }

        @Override
        public int getCount() {
            // The row count follows _adDefaultList, which addAdGameView fills before this adapter
            // is set.
            return _adDefaultList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Shared across getView calls and reassigned on every call, so it only holds the row
         * currently being bound.
         */
        private ImageView _viewBtn;

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            // A recycled row keeps its ImageView in the tag, so only new rows build a layout.
            if (convertView == null) {

                RelativeLayout layout = new RelativeLayout(_context);
                convertView = layout;

                _viewBtn = new ImageView(_context);
                _viewBtn.setBackgroundColor(Color.TRANSPARENT);
                layout.addView(_viewBtn);

                convertView.setTag(_viewBtn);

            } else {

                _viewBtn = (ImageView) convertView.getTag();

            }

            // 按列表图标大小缩放显示
            {
                final ZYGameInfo adInfo = _adDefaultList.get(position);
                String _listImgPath = getFilePath(adInfo.listImg); // 默认标签图标

                // The bitmap is decoded from file on every bind, including when scrolling back to
                // a row that was shown before.
                Bitmap bitmap = BitmapFactory.decodeFile(_listImgPath);

                int width = 0, height = 0;
                {
                    width = (int) (bitmap.getWidth() * adImageRate);
                    height = (int) (bitmap.getHeight() * adImageRate);

                }

                RelativeLayout.LayoutParams _lp = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT
                );
                _lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
                _lp.addRule(RelativeLayout.CENTER_VERTICAL);
                _lp.width = width;
                _lp.height = height;
                _viewBtn.setImageBitmap(bitmap);
                _viewBtn.setLayoutParams(_lp);

                // The listener is replaced on each bind, so a recycled row opens the game for its
                // current position, not the one it was first built for.
                _viewBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reads the list at tap time rather than at bind time, using the position
                        // captured for this bind.
                        final ZYGameInfo adInfo = _adDefaultList.get(position);
                        ZYGameServer.getInstance().jumpToDownUrl(adInfo);
                    }
                });

            }

            return convertView;
        }

    }

}
