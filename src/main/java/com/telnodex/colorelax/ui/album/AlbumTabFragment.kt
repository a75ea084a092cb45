/*
 * Shows the painting-type categories as scrollable tabs over a ViewPager, and each page is built
 * by AlbumTabPagerAdapter from mPaintingTypeList. When the view is created, the fragment first
 * reads the cached types from the LitePal database and shows them. It then asks the server for
 * types newer than the highest cached updateid, or sends 0 when the cache is empty. A successful
 * answer replaces both the database rows and the shown list, and a non-zero code shows the
 * server's message instead. Banner events delivered on the main thread through EventBus switch the
 * pager to the tab whose typeid matches.
 */
package com.telnodex.colorelax.ui.album

import android.os.Bundle
import android.support.design.widget.Snackbar
import android.support.design.widget.TabLayout
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import com.android.volley.Response
import com.android.volley.VolleyError
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.telnodex.colorelax.R
import com.telnodex.colorelax.model.Banner
import com.telnodex.colorelax.model.PaintingType
import com.telnodex.colorelax.model.TelnodexManager
import com.telnodex.colorelax.network.NetWorkUtils
import com.telnodex.colorelax.ui.BasePermissionFragment
import com.telnodex.colorelax.utils.L

import kotlinx.android.synthetic.main.fragment_album.view.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject
import org.litepal.crud.DataSupport
import org.litepal.crud.callback.FindMultiCallback

/**
 * 画册分类列表的viewPager的fragment
 */
class AlbumTabFragment : BasePermissionFragment() {

    /**
     * The adapter keeps this same list object, so it is only changed in place and never
     * reassigned; new contents reach the pager through notifyDataSetChanged.
     */
    private val mPaintingTypeList = ArrayList<PaintingType>()
    private lateinit var mAdapter: AlbumTabPagerAdapter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_album, container, false)
        initView(view)
        loadDataFromLocal()
        // The register here pairs with the unregister in onDestroyView, so banner events only
        // arrive while a view exists, which the view!! calls in onBannerClick rely on.
        EventBus.getDefault().register(this)
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    private fun initView(view: View) {
        mAdapter = AlbumTabPagerAdapter(mPaintingTypeList, childFragmentManager)
        view.viewpager.adapter = mAdapter
        view.tablayout.setupWithViewPager(view.viewpager)
        view.tablayout.tabMode = TabLayout.MODE_SCROLLABLE
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBannerClick(banner: Banner) {
        // The banner's bannerurl is parsed as a type id, so "5" selects the first tab with typeid
        // 5; text that is not a number makes toInt throw.
        val currentBannerIndex = mPaintingTypeList.indexOfFirst { it.typeid == banner.bannerurl.toInt() }
        // Nothing happens when no tab matches (-1) or when the matching tab is already showing.
        if (currentBannerIndex != -1 && view!!.viewpager.currentItem != currentBannerIndex) {
            view!!.viewpager.currentItem = currentBannerIndex
        }
    }

    /**
     * 在本地数据库中加载色彩类型列表集合
     */
    private fun loadDataFromLocal() {
        DataSupport.findAllAsync(PaintingType::class.java).listen(object : FindMultiCallback {
            override fun <T> onFinish(list: MutableList<T>?) {
                if (list != null && list.size != 0) {
                    // Cached types are shown at once, before the server answers.
                    transformTitle(list as MutableList<PaintingType>?)
                    val updateIds = ArrayList<Int>(mPaintingTypeList.size)
                    mPaintingTypeList.mapTo(updateIds) { it.updateid }

                    // The list is non-empty here, so max is never null; for example, cached
                    // updateids 3, 7 and 5 send maxUpdateID=7.
                    val max = updateIds.max()!!
                    getDataFromServer(max)
                } else {
                    // A null or empty cache asks with 0.
                    getDataFromServer(0)
                }
            }
        })
    }

    private fun getDataFromServer(maxUpdateId: Int) {
        val url = String.format("secretgarden/GetTypeInfo.ashx?maxUpdateID=%d", maxUpdateId)
        val urlStr = NetWorkUtils.HOST + "/" + url
        NetWorkUtils.getInstance().jsonGetRequest(urlStr, Response.Listener<JSONObject> { response ->
            response(response)
        }, Response.ErrorListener { error ->
            responseError(error)
        })
    }

    private fun response(response: JSONObject?) {
        L.e("typeResponse", response.toString())
        // Reading "code" with get throws JSONException if the key is absent.
        val code = response!!.get("code") as Int
        L.e("code", code::class.java.simpleName)

        if (code == 0) {
            val typelist = response.get("typelist")

            // The TypeToken keeps the generic ArrayList<PaintingType> type, so Gson builds
            // PaintingType objects and not maps.
            val paintingTypeList = Gson().fromJson<ArrayList<PaintingType>>(typelist.toString(), object : TypeToken<ArrayList<PaintingType>>() {}.type)
            L.e("paintingTypeList", "size:" + paintingTypeList.size)
            // Type id 19 is removed unless zYShowManV is set, before it is saved or shown. A
            // fragment detached before the answer came keeps its list and asks again next time.
            if (!TelnodexManager.singleton(context ?: return).getZYShowManV())
                paintingTypeList.removeAll { it.typeid == 19 }
            //如果从服务器请求到数据，保存到数据库即可，也可以刷新当前页面
            if (paintingTypeList.size > 0) {
                // Only a non-empty answer replaces the cache and the display; an empty one leaves
                // the earlier types in place.
                saveListToLocal(paintingTypeList)
                transformTitle(paintingTypeList)
            }
        } else {
            val message = response.get("message").toString()
            showMessage(message)
        }
    }

    private fun saveListToLocal(paintingTypeList: List<PaintingType>) {
        // The whole table is cleared before the new rows are saved, so the cache holds exactly the
        // last server list.
        DataSupport.deleteAll(PaintingType::class.java)
        DataSupport.saveAllAsync(paintingTypeList)
    }

    private fun transformTitle(paintingTypeList: List<PaintingType>?) {
        this.mPaintingTypeList.clear()
        this.mPaintingTypeList.addAll(paintingTypeList!!)
        // Because setupWithViewPager linked the TabLayout to this adapter, the tabs are rebuilt
        // with the new count and titles.
        mAdapter.notifyDataSetChanged()
    }

    private fun responseError(error: VolleyError?) {
        val context = context
        if (context != null && error != null) {
            // The toast joins the network_error text with the Volley message, and it is shown only
            // while the fragment has a context.
            Toast.makeText(context, "${context.resources.getText(R.string.network_error)}: ${error.message}", Toast.LENGTH_LONG).show()
            L.e("typeResponseError", "服务器连接失败 " + error.message)
        }
    }

    private fun showMessage(message: String) {
        // When the view is already gone, no Snackbar is shown.
        view?.run {
            Snackbar.make(this, message, Snackbar.LENGTH_LONG).show()
        }
    }

    /**
     * newInstance returns a new fragment on every call, so each host adds its own; its
     * mPaintingTypeList lives across view recreations.
     */
    private object Singleton {
        val instance: AlbumTabFragment
            get() = AlbumTabFragment()
    }

    companion object {

        fun newInstance(): AlbumTabFragment {
            return Singleton.instance
        }
    }

}
