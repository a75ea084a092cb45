/*
 * Shows a self-turning carousel of banners, cached locally and refreshed from the server. When the
 * view is created, the cached banners are read asynchronously, and only when that read finishes is
 * the network request sent. The carousel is built in that request's success or failure callback,
 * so it appears only after the server answers. A successful reply replaces both the database rows
 * and the shown list. Clicking a page with a numeric url posts the banner on the event bus, and
 * any other url opens in a browser.
 */
package com.telnodex.colorelax.ui.banner

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.design.widget.Snackbar
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.android.volley.Response
import com.android.volley.VolleyError
import com.donkingliang.banner.CustomBanner
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.telnodex.colorelax.R
import com.telnodex.colorelax.channel.ChannelMananger
import com.telnodex.colorelax.model.Banner
import com.telnodex.colorelax.model.TelnodexManager
import com.telnodex.colorelax.network.NetWorkUtils
import com.telnodex.colorelax.utils.LanguageUtils

import org.greenrobot.eventbus.EventBus
import org.json.JSONObject
import org.litepal.crud.DataSupport
import org.litepal.crud.callback.FindMultiCallback
import org.litepal.crud.callback.UpdateOrDeleteCallback

class BannerFragment : Fragment() {

    /**
     * Milliseconds between automatic page turns.
     */
    private val INTERVAL_TIME = 5000L;

    private val creator = BannerCreator()
    /**
     * Handed to the carousel by setPages, then cleared and refilled in place by updateDataSource
     * rather than replaced.
     */
    private var mBannerList : ArrayList<Banner> = arrayListOf();

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_banner, container, false)
        loadDataFromLocal();
        return view
    }

    private fun initView(view : View){
        val banner: CustomBanner<Banner> = view.findViewById(R.id.banner)
        banner
                //设置布局资源和刷新UI方法
                .setPages(creator,mBannerList)
                //设置点击监听器
                .setOnPageClickListener(object : CustomBanner.OnPageClickListener<Any> {
                    override fun onPageClick(position: Int, bean: Any?) {
                        bannerItemClick(bean)
                    }
                })
                //设置指示器样式
                .setIndicatorStyle(CustomBanner.IndicatorStyle.ORDINARY)
                //设置指示器图标
                .setIndicatorRes(R.drawable.shape_point_select,
                        R.drawable.shape_point_unselect)
                //设置指示器位置
                .setIndicatorGravity(CustomBanner.IndicatorGravity.CENTER)
                .setIndicatorInterval(20)
                .startTurning(INTERVAL_TIME)//开始轮播
    }

    private fun bannerItemClick(bean: Any?) {
        if(bean is Banner){
            try {
                // Used only as a test: a url such as "3" parses and goes to changeTab, while
                // anything else, null included, throws and falls back to the browser.
                Integer.parseInt(bean.bannerurl)
                changeTab(bean)
            }catch (e:Exception){
                jumpToBrowser(bean.bannerurl)
            }
        }
    }

    private fun loadDataFromLocal() {
        DataSupport.findAllAsync(Banner::class.java).listen(object : FindMultiCallback {
            override fun <T : Any?> onFinish(list: MutableList<T>?) {
                // An empty or missing cache skips the update but still moves on to the server
                // request.
                if(list != null && list.size > 0){
                    updateDataSource(list as MutableList<Banner>);
                }
                getDataFromServer()
            }
        })
    }

    private fun changeTab(banner: Banner){
        EventBus.getDefault().post(banner);
    }

    private fun jumpToBrowser(url : String?){
        try {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse(url)
            intent.addCategory(Intent.CATEGORY_BROWSABLE)
            // A failure such as no app able to open the url is caught and only logged.
            startActivity(intent)
        }catch (e : Exception){
            e.printStackTrace()
        }
    }

    private fun getDataFromServer() {
        NetWorkUtils.getInstance().jsonGetRequest(NetWorkUtils.HOST + "/secretgarden/GetBannerInfo.ashx",
                Response.Listener { response(it) },
                Response.ErrorListener { error(it) })
    }

    private fun response(json: JSONObject) {
        // A code of 0 marks success; any other value shows the server's message and keeps whatever
        // list the cache supplied.
        if(json.get("code") == 0 ){
            val transformList = transformJsonToList(json.get("bannerlist").toString())
            updateLocalData(transformList)
            updateDataSource(transformList)
        }else {
            showMessage(json.get("message").toString())
        }
        (view)?.run {
            initView(this)
        }
    }

    private fun transformJsonToList(json: String): ArrayList<Banner> {
        return Gson().fromJson(json, object : TypeToken<ArrayList<Banner>>() {}.type)
    }

    private fun error(error: VolleyError?) {
        showMessage("网络连接出错")
        (view)?.run {
            initView(this)
        }
    }

    private fun showMessage(message : String) {
        view?.run {
            Snackbar.make(this,message,Snackbar.LENGTH_LONG).show()
        }
    }

    private fun updateLocalData(newList : List<Banner>) {
        // Saving waits until the delete finishes so the new rows are not removed along with the
        // old ones.
        DataSupport.deleteAllAsync(Banner::class.java).listen(object : UpdateOrDeleteCallback {
            override fun onFinish(rowsAffected: Int) {
                DataSupport.saveAllAsync(newList)
            }
        })
    }

    private fun updateDataSource(newList: List<Banner>) {
        // A fragment detached before the database or the server answered has no context and no
        // banner to fill.
        val context = context ?: return
        mBannerList.clear()
        // Both branches drop banners by language image; when this setting is false, the channel
        // filter is applied as well.
        val usedList = if (TelnodexManager.singleton(context).getZYSocailBanner()) {
            newList.filter { predicate(it) }
        } else {
            newList.filter { predicate(it) }.filter { ChannelMananger.singleInstance().socailBannerFilter(it)  }
        }
        mBannerList.addAll(usedList)
    }

    private fun predicate(banner: Banner): Boolean {
        val isEn = LanguageUtils.isEn(context!!);
        val bannerimg =  if (isEn) banner.bannerenimg else banner.bannerimg
        // Drops a banner whose image value for the current language ends in "no", ignoring case
        // and outer spaces, so " NO " is hidden.
        return !bannerimg.trim().endsWith("no",true)
    }
}
