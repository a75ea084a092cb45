/*
 * Shows a dialog pinned to the bottom of the screen where the user picks a colour scheme from a
 * two-column grid or one of nine recent-colour slots. Each pick is posted on the default EventBus
 * and then closes the dialog. Scheme picks post a SchemechooseEvent; recent picks post the
 * RecentlyColorItem itself. onCreateView builds both lists and starts the slide-up animation, and
 * onStart sizes and places the window. Every close path goes through the overridden dismiss, so
 * the slide-down animation always runs before the dialog is really dismissed.
 */
package com.telnodex.colorelax.ui.draw

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView

import com.telnodex.colorelax.R
import com.telnodex.colorelax.databinding.ItemColorTypeBinding
import com.telnodex.colorelax.model.ColorElement
import com.telnodex.colorelax.model.RecentlyColorItem
import com.telnodex.colorelax.sharesdk.analytics.AnalyticsManager
import com.telnodex.colorelax.ui.CustomBindingAdapter
import com.telnodex.colorelax.utils.AnimationUtils
import com.telnodex.colorelax.utils.GlideImgManager
import com.telnodex.colorelax.views.recyclerview.BaseBindingAdapter
import com.telnodex.colorelax.views.recyclerview.BaseBindingViewHolder

import org.greenrobot.eventbus.EventBus

class SchemeChooseFragment : DialogFragment() {

    private lateinit var mRootView: View

    override fun onStart() {
        super.onStart()
        // The non-null assertions mean this throws if the fragment is not being shown as a dialog.
        val window = dialog!!.window

        val params = window!!.attributes
        params.gravity = Gravity.BOTTOM
        params.width = WindowManager.LayoutParams.MATCH_PARENT
        window.attributes = params

        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // any touch on the dialog window closes it
        window.decorView.setOnTouchListener { v, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                dismiss()
            }
            true
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView = inflater.inflate(R.layout.fragment_scheme_choose, container, false)
        mRootView = rootView

        initList(rootView)
        initHistoryList(rootView)

        // Logs an analytics event each time the view is created, not only the first time the
        // dialog opens.
        AnalyticsManager.onEvent(context!!, AnalyticsManager.AnalyticsEvent.a.eventID)

        AnimationUtils.slideToUp(rootView)
        return rootView
    }


    /**
     * Set while the slide-down animation runs, so repeated taps during it return early and
     * super.dismiss runs once per animation.
     */
    private var isAnimation: Boolean = false
    override fun dismiss() {
        if (isAnimation) {
            return
        }
        isAnimation = true
        // the dialog is only dismissed once the slide-out animation has finished
        AnimationUtils.slideToDown(mRootView, {
            isAnimation = false
            super.dismiss()
        })
    }

    private fun initList(rootView: View) {
        val listView = rootView.findViewById<RecyclerView>(R.id.list)
        listView.layoutManager = GridLayoutManager(context!!, 2)
        val adapter = SchemeAdapter(context!!)
        rootView.findViewById<RecyclerView>(R.id.list).adapter = adapter

        // Only palettes with a non-empty resource are listed, in the order of the returned map's
        // values. They are appended to the adapter's own items list.
        ColorElement.ElementFactory.generatePalettes(context!!)
                .values
                .filter { !TextUtils.isEmpty(it.resource) }
                .apply { adapter.items.addAll(this) }
    }

    private inner class SchemeAdapter(context: Context) : BaseBindingAdapter<ColorElement, ItemColorTypeBinding>(context) {
        override fun onBindItem(binding: ItemColorTypeBinding?, holder: BaseBindingViewHolder?, position: Int, item: ColorElement) {
            binding!!.element = item
            // Each tile posts its scheme and then closes the dialog, so one tap both selects and
            // dismisses.
            binding.root.setOnClickListener {
                onItemClick(item)
                dismiss()
            }
        }

        override fun getLayoutResId(viewType: Int): Int {
            return R.layout.item_color_type
        }
    }

    private fun onItemClick(item: ColorElement) {
        // Subscribers receive only the palette's texten string as the key, not the whole
        // ColorElement.
        EventBus.getDefault().post(SchemechooseEvent(item.texten))
    }

    data class SchemechooseEvent(val key: String)

    private fun initHistoryList(rootView: View) {
        val colors = arrayListOf<ImageView>(
                rootView.findViewById(R.id.color_item_0),
                rootView.findViewById(R.id.color_item_1),
                rootView.findViewById(R.id.color_item_2),
                rootView.findViewById(R.id.color_item_3),
                rootView.findViewById(R.id.color_item_4),
                rootView.findViewById(R.id.color_item_5),
                rootView.findViewById(R.id.color_item_6),
                rootView.findViewById(R.id.color_item_7),
                rootView.findViewById(R.id.color_item_8)
        )
        val recentList = RecentlyColorItem.recentList

        /**
         * The nine fixed slots are filled in order from recentList. With 4 recent items, slots 0–3
         * show those colours and slots 4–8 get the blank circle with no click listener.
         */
        colors.forEachIndexed { index, imageView ->
            if (index >= recentList.size) {
                GlideImgManager.cropCirle(context!!, R.mipmap.blank, imageView)
            } else {
                recent(index, imageView, recentList[index])
            }
        }

    }

    private fun recent(index: Int, view: ImageView, recentlyItem: RecentlyColorItem) {
        CustomBindingAdapter.loadResource(view, recentlyItem.colorItem)
        view.setOnClickListener {
            // The list is reordered by index before the captured item is posted. The item sent is
            // always the one bound to this slot when the dialog opened.
            RecentlyColorItem.sortRecent(index)
            EventBus.getDefault().post(recentlyItem)
            dismiss()
        }
    }

    companion object {

        /**
         * @return A new instance of SchemeChooseFragment.
         */
        @JvmStatic
        fun newInstance(): SchemeChooseFragment {
            val fragment = SchemeChooseFragment()
            // An empty Bundle is attached, so arguments is never null.
            fragment.arguments = Bundle()

            return fragment
        }
    }
}
