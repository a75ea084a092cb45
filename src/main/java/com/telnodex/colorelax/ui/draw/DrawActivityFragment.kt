/*
 * Runs the coloring screen: it loads a painting's image into a ColourSurfaceView, shows palette
 * pages in two linked lists, applies picked colors and saves the result. The Painting comes from
 * the activity intent. Its local file is loaded first, with a one-time fallback that downloads and
 * decrypts the server copy. A palette key from mPalettes sets the PaintingMode through
 * initListView, and color picks travel as EventBus messages into onColorItemClick. Saving writes
 * the bitmap through SaveImageTask and then adds or updates a PaintingLocal record. The fragment
 * registers with EventBus in onCreateView and unregisters in onDestroyView.
 */
package com.telnodex.colorelax.ui.draw

import android.content.ContentValues
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.Toast

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.yarolegovich.discretescrollview.DiscreteScrollView
import com.yarolegovich.discretescrollview.transform.Pivot
import com.yarolegovich.discretescrollview.transform.ScaleTransformer
import com.telnodex.colorelax.R
import com.telnodex.colorelax.model.ColorElement
import com.telnodex.colorelax.model.ColorItem
import com.telnodex.colorelax.model.ColorScheme
import com.telnodex.colorelax.model.Painting
import com.telnodex.colorelax.model.PaintingLocal
import com.telnodex.colorelax.model.RecentlyColorItem
import com.telnodex.colorelax.sharesdk.analytics.AnalyticsManager
import com.telnodex.colorelax.sharesdk.analytics.AnalyticsManager.AnalyticsEvent
import com.telnodex.colorelax.ui.BasePermissionFragment
import com.telnodex.colorelax.ui.share.FilterActivity
import com.telnodex.colorelax.utils.EncryptoImage
import com.telnodex.colorelax.utils.L
import com.telnodex.colorelax.views.LineControlTimer
import com.telnodex.colorelax.views.ViewHideControl
import com.zy.colorex.photoview.surface.ColourSurfaceView
import com.zy.colorex.photoview.surface.IPhotoView.GradualOrientation
import com.zy.colorex.photoview.surface.IPhotoView.PaintingMode

import java.io.File
import java.util.HashMap

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.litepal.crud.DataSupport

class DrawActivityFragment : BasePermissionFragment() {
    private lateinit var mImageView: ColourSurfaceView
    private lateinit var mColorSchemeAdapter: ColorSchemeAdapter
    private lateinit var mColorAdapter: ColorAdapter
    private lateinit var mListViewColorScheme: DiscreteScrollView
    private lateinit var mListViewColor: RecyclerView
    private lateinit var mBtnUndo: ImageView
    private lateinit var mBtnRedo: ImageView
    private lateinit var mBtnContinuous: CheckBox
    private lateinit var mOpacityBar: SeekBar
    private lateinit var mBreadthBar: SeekBar
    private lateinit var mViewHideControl: ViewHideControl
    /**
     * Palette key (such as "pureColor" or "texture") to element; each element's children are the
     * ColorScheme pages shown in both lists.
     */
    private lateinit var mPalettes: HashMap<String, ColorElement>

    private val defaultKey = "pureColor"
    /**
     * Key of the palette now on screen; onColorItemClick stores it with each recent color so a
     * recent pick can rebuild the same palette.
     */
    private var mColorSchemeKey = defaultKey
    /**
     * Nullable because onDestroyView clears it; initBotton dereferences it with !!, so
     * initLineSetting must run first.
     */
    private var mLineControlTimer: LineControlTimer? = null
    /** Set once the server copy has been asked for, so it is fetched at most once. */
    private var mServerLoaded = false
    /**
     * The lookups dereference view!!, so they must not be touched before onCreateView has
     * returned; each read looks the view up again, so a recreated fragment view is used.
     */
    private val containerLineSetting: LinearLayout
        get() = view!!.findViewById<LinearLayout>(R.id.line_setting)
    private val constraintLayout: ConstraintLayout
        get() = view!!.findViewById<ConstraintLayout>(R.id.container)

    /**
     * Read from the intent; its fullimgLocal is replaced after each successful save, so the next
     * save finds and updates the same PaintingLocal row.
     */
    lateinit var mPainting: Painting


    /**
     * The order matters: mImageView is bound before initImageView uses it, and mPalettes is ready
     * before onViewCreated calls initListView.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_draw, container, false)
        // Paired with the unregister in onDestroyView, so events reach only a fragment whose view
        // exists.
        EventBus.getDefault().register(this)
        mImageView = view.findViewById(R.id.colour_image_view)
        // The extra must hold a Painting, or the cast throws.
        mPainting = activity!!.intent.getSerializableExtra("EXTRA_PAINTING") as Painting
        // Runs before initToolbar binds mBtnUndo and mBtnRedo; the listeners set here read those
        // buttons only when they are invoked.
        initImageView(mPainting)
        val toolbar = view.findViewById<Toolbar>(R.id.toolbar)
        initToolbar(toolbar)
        mPalettes = ColorElement.ElementFactory.generatePalettes(context!!)
        mListViewColorScheme = view.findViewById<DiscreteScrollView>(R.id.list_color_scheme)
        mListViewColor = view.findViewById<RecyclerView>(R.id.list_color)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initLineSetting must come before initBotton, which needs mLineControlTimer. Both adapter
        // setups must come before initListView fills them, and initColorSchemeList creates
        // mViewHideControl, which later steps use.
        initLineSetting()
        initBotton(view)
        initColorSchemeList()
        initColorList()
        initListView(defaultKey)

        //editor mode
        view.findViewById<CheckBox>(R.id.toggle_line).setOnCheckedChangeListener { checkbox, checked ->
            if (checked) {
                // Checking the box hides the line settings at once; unchecking restarts the timer
                // with the checkbox.
                mLineControlTimer?.forceHide()
            } else {
                mLineControlTimer?.reset(checkbox)
            }
        }

    }

    private fun initLineSetting() {
        mLineControlTimer = LineControlTimer(constraintLayout, containerLineSetting)
        // Starts hidden; changeRes shows it only in Line mode.
        containerLineSetting.visibility = View.GONE
    }

    private fun setColorSchemeKey(key: String) {
        mColorSchemeKey = key
    }

    private fun initToolbar(toolbar: Toolbar) {
        toolbar.setNavigationOnClickListener {//点击了返回按钮
            val btnUndo = toolbar.findViewById<ImageView>(R.id.btn_undo)
            // An enabled undo button means the surface reported undo steps, so the picture is
            // saved before leaving.
            if (btnUndo.isEnabled) {
                saveToLocal()
            }
            activity!!.onBackPressed()
        }
        toolbar.inflateMenu(R.menu.menu_draw)

        toolbar.setOnMenuItemClickListener {
            if (it.itemId == R.id.action_save) {
                saveAndFilter()
            }
            // Returning true consumes every menu click; only action_save does anything.
            true
        }
        mBtnUndo = toolbar.findViewById(R.id.btn_undo)
        mBtnUndo.setOnClickListener {
            mImageView.undo()
        }
        // Both buttons stay disabled until the surface's undo/redo listeners report a nonzero
        // count.
        mBtnUndo.isEnabled = false
        mBtnRedo = toolbar.findViewById(R.id.btn_redo)
        mBtnRedo.setOnClickListener {
            mImageView.redo()
        }

        mBtnRedo.isEnabled = false
        mBtnContinuous = toolbar.findViewById(R.id.btn_continuous)
        mBtnContinuous.setOnCheckedChangeListener { _, isChecked ->
            mImageView.setContinuous(isChecked)
            AnalyticsManager.onEvent(context!!, AnalyticsEvent.p.eventID)
        }

    }

    private fun initBotton(view: View) {
        view.findViewById<ImageView>(R.id.btn_palette).setOnClickListener {//颜色方案
            val fragment = SchemeChooseFragment.newInstance()
            fragment.show(childFragmentManager, "SchemeChooseFragment")
        }
        val btnPencil = view.findViewById<ImageView>(R.id.btn_pencil)
        btnPencil.setOnClickListener { toggle(it) }
        mOpacityBar = view.findViewById<SeekBar>(R.id.opacity)
        // Both bars use the same surface and timer; their progress values are read again in
        // onColorItemClick.
        mOpacityBar.setOnSeekBarChangeListener(SeekBarListener(mImageView, mLineControlTimer!!))
        mBreadthBar = view.findViewById<SeekBar>(R.id.breadth)
        mBreadthBar.setOnSeekBarChangeListener(SeekBarListener(mImageView, mLineControlTimer!!))
    }

    /**
     * Cycles the pencil button. Color and Line swap with each other. In Gradual mode the
     * orientation goes horizontal→radial→vertical→horizontal, and the matching gradient palette is
     * reloaded each time. changeRes then updates the icon. In Texture mode changeRes hides this
     * button.
     */
    private fun toggle(view: View) {
        when (view.id) {
            R.id.btn_pencil -> {
                mBtnContinuous.setButtonDrawable(R.drawable.btn_continuons)
                when (mImageView.mode) {
                    PaintingMode.Color -> {
                        mImageView.mode = PaintingMode.Line
                        mBtnContinuous.setButtonDrawable(R.drawable.btn_smart_border)
                        // Reapplies the checked color so the selection also takes effect in the
                        // new mode.
                        currentCheckedColor()
                    }
                    PaintingMode.Line -> {
                        mImageView.mode = PaintingMode.Color
                        currentCheckedColor()
                    }
                    PaintingMode.Gradual -> {
                        when (mImageView.orientation) {
                            GradualOrientation.horizontal -> {
                                mImageView.orientation = GradualOrientation.radial
                                // initListView resets the orientation through setImageMode;
                                // "gradient" maps to radial, which matches the value set just
                                // above.
                                initListView("gradient")
                            }
                            GradualOrientation.vertical -> {
                                mImageView.orientation = GradualOrientation.horizontal
                                initListView("radialGradient")
                            }
                            GradualOrientation.radial -> {
                                mImageView.orientation = GradualOrientation.vertical
                                initListView("axialGradient")
                            }
                            else -> L.i("did not set orientation")
                        }
                    }
                    else -> Log.e("toggle", "未知模式")
                }
                changeRes()

            }
        }
    }

    /**
     * Scans every page of the color adapter for a checked item. If several are checked the last
     * one wins; if none is, nothing is applied.
     */
    private fun currentCheckedColor() {
        var selectColorItem: ColorItem? = null
        var position = 0
        var itemPosition = 0
        mColorAdapter.items.forEachIndexed { p, colorScheme ->
            colorScheme.list.forEachIndexed { ip, colorItem ->
                if (colorItem.checked) {
                    selectColorItem = colorItem
                    position = p
                    itemPosition = ip
                }
            }
        }
        selectColorItem?.apply {
            checkedItem(this, position, itemPosition)
        }

    }

    /**
     * 根据模式改变资源图片
     */
    private fun changeRes() {
        // Requires an attached view. The pencil is shown again first, because Texture mode hides
        // it.
        val view = view!!
        val btnPencil = view.findViewById<ImageView>(R.id.btn_pencil)
        if (btnPencil.visibility != View.VISIBLE) {

            btnPencil.visibility = View.VISIBLE
        }
        // Reset to the default drawable; only Line mode swaps in the smart-border drawable.
        mBtnContinuous.setButtonDrawable(R.drawable.btn_continuons)
        when (mImageView.mode) {
            PaintingMode.Color -> {
                btnPencil.setImageResource(R.mipmap.btn_pencil)
                AnalyticsManager.onEvent(context!!, AnalyticsEvent.r.eventID)
            }
            PaintingMode.Line -> {
                mBtnContinuous.setButtonDrawable(R.drawable.btn_smart_border)
                btnPencil.setImageResource(R.mipmap.btn_fill)
                AnalyticsManager.onEvent(context!!, AnalyticsEvent.o.eventID)
            }
            PaintingMode.Gradual -> {
                when (mImageView.orientation) {
                    GradualOrientation.horizontal -> {
                        btnPencil.setImageResource(R.mipmap.btn_horizontal_gradient)
                        AnalyticsManager.onEvent(context!!, AnalyticsEvent.h.eventID)
                    }
                    GradualOrientation.vertical -> {
                        btnPencil.setImageResource(R.mipmap.btn_vertical_gradient)
                        AnalyticsManager.onEvent(context!!, AnalyticsEvent.i.eventID)
                    }
                    GradualOrientation.radial -> {
                        btnPencil.setImageResource(R.mipmap.btn_radial_gradient)
                        AnalyticsManager.onEvent(context!!, AnalyticsEvent.f.eventID)
                    }
                    else -> L.i("did not set orientation")
                }
            }
            PaintingMode.Texture -> {
                btnPencil.visibility = View.GONE
                AnalyticsManager.onEvent(context!!, AnalyticsEvent.e.eventID)
            }
            else -> L.e("toggle", "未知模式")
        }
        // Line mode shows the line settings and toggle_line and restarts the scheme list's hide
        // timer; every other mode hides them.
        if (mImageView.mode == PaintingMode.Line) {
            containerLineSetting.visibility = View.VISIBLE
            view.findViewById<CheckBox>(R.id.toggle_line).visibility = View.VISIBLE
            mViewHideControl.resetHideTimer()
        } else {
            containerLineSetting.visibility = View.GONE
            view.findViewById<CheckBox>(R.id.toggle_line).visibility = View.GONE
        }
    }

    /**
     * The key sets the mode, then both adapters are refilled from the same ColorScheme list, so
     * index p in the scheme list matches page p in the color list. A key missing from mPalettes
     * throws at element!!. With position 1 and itemPosition 2, the third color of the second page
     * starts checked.
     */
    private fun initListView(key: String, position: Int = 0, itemPosition: Int = 0) {
        setColorSchemeKey(key)
        setImageMode(key)
        mColorAdapter.items.clear()
        mColorSchemeAdapter.items.clear()

        val element = mPalettes[key]
        mColorSchemeAdapter.items.addAll(element!!.children)
        val default = element.children
        // Runs before the items are added, and it may post the selection event at once.
        initCheckedState(default, position, itemPosition)
        mColorAdapter.items.addAll(default)
    }

    /**
     * Clears every check mark, then marks one item. Both indices must be in range. An item with an
     * empty color stays unchecked and is not applied.
     */
    private fun initCheckedState(schemeList: List<ColorScheme>, position: Int = 0, itemPosition: Int = 0) {
        schemeList.forEach { colorScheme ->
            colorScheme.list.forEach { colorItem ->
                colorItem.checked = false
            }
        }
        val defaultItem = schemeList.get(position).list[itemPosition]
        if (!TextUtils.isEmpty(defaultItem.color)) {
            defaultItem.checked = true
            checkedItem(defaultItem, position, itemPosition)
        }
    }

    /**
     * A color that parses as hex (for example "FF0000" becomes "#FF0000") is posted with a null
     * bitmap. Any other string is treated as an asset image under the item's parent folder, and an
     * empty one loads a fixed placeholder asset. The message is posted once Glide delivers the
     * bitmap.
     */
    private fun checkedItem(colorItem: ColorItem, position: Int = 0, itemPosition: Int = 0) {
        try {
            Color.parseColor("#" + colorItem.color)
            // Posting instead of calling directly sends the pick through onColorItemClick, the
            // same path that adapter taps take.
            EventBus.getDefault().post(ColorAdapter.MessageColorItemClick(null, colorItem, position, itemPosition))
        } catch (e: Exception) {
            val url = if (TextUtils.isEmpty(colorItem.color)) {
                "file:///android_asset/resource/palttesSwitch_selfStyle.png"
            } else "file:///android_asset/resource/${colorItem.parent}/${colorItem.color}.png"
            Glide.with(context!!).asBitmap().load(url).into(object : SimpleTarget<Bitmap>() {
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    EventBus.getDefault().post(ColorAdapter.MessageColorItemClick(resource, colorItem, position, itemPosition))
                }
            })
        }
    }

    /**
     * Maps a palette key to a mode. The gradient keys also set the orientation: "gradient"→radial,
     * "radialGradient"→horizontal, "axialGradient"→vertical. Unknown keys fall back to Color.
     */
    private fun setImageMode(key: String) {
        val mode = when (key) {
            "pureColor" -> PaintingMode.Color
            "customColor" -> PaintingMode.Color
            "subjectColor" -> PaintingMode.Color
            "texture" -> PaintingMode.Texture
            "gradient" -> {
                mImageView.orientation = GradualOrientation.radial
                PaintingMode.Gradual
            }
            "radialGradient" -> {
                mImageView.orientation = GradualOrientation.horizontal
                PaintingMode.Gradual
            }
            "axialGradient" -> {
                mImageView.orientation = GradualOrientation.vertical
                PaintingMode.Gradual
            }
            else -> PaintingMode.Color
        }
        mImageView.mode = mode
    }

    private fun initImageView(painting: Painting) {
        mImageView.setOnRedoListener {
            // The listeners receive a step count; zero disables the button.
            mBtnRedo.isEnabled = it != 0
        }
        mImageView.setOnUndoListener {
            mBtnUndo.isEnabled = it != 0
        }
        // Starts in Color mode to match defaultKey, which onViewCreated loads.
        mImageView.mode = PaintingMode.Color
        if (TextUtils.isEmpty(painting.fullimgLocal)) {
            loadImageFromServer(painting)
        } else {
            loadImageWithGlide(painting.fullimgLocal)
        }

    }

    /**
     * The flag is set before the request, so loadFinish never starts a second download. The
     * downloaded file is decrypted into a sibling file: for a file named abc, the result is
     * newabc.png in the same folder. That file then goes through the normal local load.
     */
    private fun loadImageFromServer(painting: Painting) {
        mServerLoaded = true
        Glide.with(this).asFile().load(painting.fullimg).into(object : SimpleTarget<File>() {
            override fun onResourceReady(resource: File, transition: Transition<in File>?) {
                val newFile = resource.parent + "/new" + resource.name + ".png"
                Log.e("loadImageFromServer", "newFile:${newFile}")
                EncryptoImage.decryptoImage(resource.absolutePath, newFile)
                loadImageWithGlide(newFile)
            }

        })
    }

    private fun initColorSchemeList() {
        mColorSchemeAdapter = ColorSchemeAdapter(context!!)
        // Min and max scale are both 1, so items keep their size; fling does not slide across
        // items.
        mListViewColorScheme.setItemTransformer(ScaleTransformer.Builder()
                .setMaxScale(1f)
                .setMinScale(1f)
                .setPivotX(Pivot.X.CENTER)
                .setPivotY(Pivot.Y.CENTER)
                .build())
        mListViewColorScheme.setSlideOnFling(false)

        mListViewColorScheme.addOnItemChangedListener(object : DiscreteScrollView.OnItemChangedListener<RecyclerView.ViewHolder> {
            override fun onCurrentItemChanged(holder: RecyclerView.ViewHolder?, adapterPosition: Int) {
                mViewHideControl.resetHideTimer()
                // Keeps the color list on the page whose index matches the current scheme item.
                mListViewColor.smoothScrollToPosition(adapterPosition)
            }
        })

        mListViewColorScheme.setAdapter(mColorSchemeAdapter)
        // Created after the listener is added; the listener only reads it when it fires.
        mViewHideControl = ViewHideControl(mListViewColorScheme)
    }

    private fun initColorList() {
        mListViewColor.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        mColorAdapter = ColorAdapter(context!!)
        mListViewColor.adapter = mColorAdapter
        // The helper reports each turned page, and pageTurnedCallback moves the scheme list to
        // match.
        val helper = PageTurningHelper(::pageTurnedCallback)
        helper.attachToRecyclerView(mListViewColor)
    }

    /**
     * Mirror of the scheme list's listener: the color page index becomes the scheme list position,
     * and the hide timer starts.
     */
    private fun pageTurnedCallback(layoutManager: RecyclerView.LayoutManager, targetView: View) {
        mViewHideControl.startHideTimer()
        val position = layoutManager.getPosition(targetView)
        mListViewColorScheme.scrollToPosition(position)
    }

    private fun saveToLocal() {
        save(::onSaveFinish)
    }

    private fun saveAndFilter() {
        save(::onSaveAndFilter)
    }

    /**
     * finish receives the saved file path, or null when saving failed.
     */
    private fun save(finish: (filePath: String?) -> Unit) {
        val localFolderPath = SaveImageTask.loacalFolderPath(context!!)
        val saveImageTask = SaveImageTask(localFolderPath, finish)
        saveImageTask.execute(mImageView.bitmap)
    }

    /**
     * On null a toast appears if an activity is still attached. Otherwise a painting with no local
     * path gets a new record. For one that has a path, the record with that path is updated, or
     * added if none exists. Example: the first save to A adds a record and sets fullimgLocal to A;
     * a later save to B finds A's row and changes it to B.
     */
    private fun onSaveFinish(localFilePath: String?) {
        if (localFilePath == null) {
            activity?.apply {
                Toast.makeText(activity, R.string.save_fail, Toast.LENGTH_LONG).show()
            }
        } else {
            if (TextUtils.isEmpty(mPainting.fullimgLocal)) {
                addLocal(localFilePath)
            } else {
                // The true flag asks LitePal to load associations eagerly, so updateLocal can read
                // the record's painting.
                val paintingLocals = DataSupport.where("localPath = ?", mPainting.fullimgLocal).find(PaintingLocal::class.java, true)
                if (paintingLocals == null || paintingLocals.size == 0) {
                    addLocal(localFilePath)
                } else {
                    updateLocal(localFilePath, paintingLocals)
                }
            }
            mPainting.fullimgLocal = localFilePath
        }

    }

    private fun addLocal(localFilePath: String) {
        val downtime = System.currentTimeMillis()
        // The new row's id is one above the current maximum id.
        val maxId = DataSupport.max(PaintingLocal::class.java, "id", Long::class.java)
        val paintingLocal = PaintingLocal(maxId + 1, mPainting, downtime, 1, false, downtime,
                localFilePath, mPainting.imgid, mPainting.imgid, mPainting.paintingImage, mPainting.orderid, mPainting.thumbimg,
                mPainting.fullimg, localFilePath, mPainting.typeid, 0, mPainting.updatetype,
                mPainting.updateid)
        paintingLocal.save()
        // Other subscribers learn of the new record through this ADD message.
        EventBus.getDefault().post(PaintingLocal.LocalPaintingMessage(paintingLocal, PaintingLocal.LocalOperate.ADD))
    }

    private fun updateLocal(localFilePath: String, paintingLocals: MutableList<PaintingLocal>) {
        val values = ContentValues()
        values.put("localPath", localFilePath)
        // The row is updated by id in the database. The in-memory object is then changed to match
        // before UPDATE is posted. Only the first match is used.
        DataSupport.update(PaintingLocal::class.java, values, paintingLocals[0].id)
        val painting = paintingLocals[0].painting
        // The record's painting gets the newly saved file, as its localPath does.
        painting.fullimgLocal = localFilePath
        paintingLocals[0].localPath = localFilePath
        EventBus.getDefault().post(PaintingLocal.LocalPaintingMessage(paintingLocals[0], PaintingLocal.LocalOperate.UPDATE))
    }

    /**
     * The record is written first, so the painting passed on carries the new fullimgLocal.
     * FilterActivity is started even when localFilePath is null.
     */
    private fun onSaveAndFilter(localFilePath: String?) {
        onSaveFinish(localFilePath)
        activity?.apply {
            FilterActivity.start(this, mPainting)
        }
    }

    override fun onDestroyView() {
        Log.e(javaClass.name, "onDestroyView")
        // Timers are stopped and the surface is released before the view goes away; unregistering
        // after super stops further event delivery.
        mViewHideControl.endHideTimer()
        mLineControlTimer?.endHideTimer()
        mLineControlTimer = null
        mImageView.onDestroy()
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    private fun loadImageWithGlide(newFile: String) {
        activity?.apply {
            // Runs only while an activity is attached; loadFinish receives the decoded bitmap or
            // null.
            LoadImageTask(this, ::loadFinish).execute(newFile)
        }
    }

    private fun loadFinish(result: Bitmap?) {
        // A null bitmap from the local file falls back to downloading and decrypting the server
        // copy; a server copy that does not decode either is not fetched again.
        if (result != null) {
            mImageView.setBitmap(result)
        } else if (!mServerLoaded) {
            loadImageFromServer(mPainting)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onColorTypeItemClick(item: SchemeChooseFragment.SchemechooseEvent) {
        // Picks the first palette key whose element's texten equals the event key; first() throws
        // if none matches.
        initListView(mPalettes.filterValues { it.texten == item.key }.keys.first())
        changeRes()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onColorItemClick(message: ColorAdapter.MessageColorItemClick) {
        RecentlyColorItem.addRecent(mColorSchemeKey, message.colorItem, message.position, message.itemPosition)
        // Records the pick as recent under the current palette key, then applies it with the
        // current opacity and breadth progress.
        DrawOperateFactory.createDrawOperate(context!!, mImageView, message.bitmap, message.colorItem, mOpacityBar.progress, mBreadthBar.progress)
    }

    /**
     * With no threadMode, EventBus delivers this on the thread that posted the event.
     */
    @Subscribe
    fun onColorSchemItemClick(message: ColorSchemeAdapter.ColorSchemItemClickEvent) {
        mViewHideControl.resetHideTimer()
        mListViewColorScheme.scrollToPosition(message.position)
        // An idle color list is scrolled to the tapped scheme; one that is still moving is stopped
        // instead.
        if (mListViewColor.scrollState == RecyclerView.SCROLL_STATE_IDLE) {
            mListViewColor.smoothScrollToPosition(message.position)
        } else {
            mListViewColor.stopScroll()
        }
    }

    /**
     * 处理最近使用颜色item点击
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRecentlyColorItemClick(message: RecentlyColorItem) {
        // Rebuilds the recent color's palette with that color checked. Both lists scroll only
        // after their next layout, because their adapters were just refilled. Each listener
        // removes itself, so it runs once.
        initListView(message.schemeKey, message.position, message.itemPosition)
        changeRes()
        mListViewColorScheme.visibility = View.VISIBLE
        mViewHideControl.resetHideTimer()
        mListViewColor.getViewTreeObserver().addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                mListViewColor.getViewTreeObserver().removeOnGlobalLayoutListener(this)
                mListViewColor.scrollToPosition(message.position)
            }
        })
        mListViewColorScheme.getViewTreeObserver().addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                mListViewColorScheme.getViewTreeObserver().removeOnGlobalLayoutListener(this)
                mListViewColorScheme.smoothScrollToPosition(message.position)
            }
        })
    }

    /**
     * Saves synchronously through SaveImageTask.saveImage and returns the painting with its
     * updated local path, or null when the surface has no bitmap.
     */
    fun onErrorSaveToLocal(): Painting? {
        if (mImageView.bitmap == null) {
            return null
        }
        val localFolderPath = SaveImageTask.loacalFolderPath(context!!)
        onSaveFinish(SaveImageTask.saveImage(localFolderPath, mImageView.bitmap))
        return mPainting
    }

}
