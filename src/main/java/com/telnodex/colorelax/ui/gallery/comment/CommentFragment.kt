/*
 * Shows a paged list of comments for one work under a toolbar whose icon goes back. An
 * XRefreshView drives loading: pull-down refresh resets pageNum to 1 and requests, and load-more
 * requests the current pageNum, both through RequestGallery, which calls successCallback or
 * errorCallback. A first-page success clears mDataList, which the adapter shares, before
 * appending; then pageNum advances. Either callback stops both indicators. initRefreshView ends
 * with startRefresh, so listAdapter and mxrefreshview must be set before it, which is why
 * onCreateView calls the init methods in this order.
 */
package com.telnodex.colorelax.ui.gallery.comment

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.andview.refreshview.XRefreshView
import com.telnodex.colorelax.R
import com.telnodex.colorelax.network.RequestGallery
import com.telnodex.colorelax.ui.BasePermissionFragment
import com.telnodex.colorelax.ui.gallery.activity.bean.CommentBean
import com.telnodex.colorelax.views.recyclerview.RecyclerViewHolder
import com.telnodex.colorelax.views.recyclerview.SpaceItemDecoration

class CommentFragment : BasePermissionFragment(){



    /**
     * Starts at 0, but the automatic first refresh sets it to 1 before any request goes out.
     */
    private var pageNum: Int = 0
    /**
     * The adapter holds this same list, so edits here show up after notifyDataSetChanged.
     */
    private val mDataList: MutableList<CommentBean.DataBean> = mutableListOf()
    private lateinit var listAdapter: RecyclerView.Adapter<RecyclerViewHolder>
    private lateinit var mxrefreshview: XRefreshView


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(getLayoutId(), container, false)
        val toolbar = view.findViewById<Toolbar>(R.id.toolbar)
        initToolbar(toolbar)
        val recyclerView = view.findViewById<RecyclerView>(R.id.list_view)
        initRecyclerView(recyclerView)
        mxrefreshview = view.findViewById<XRefreshView>(R.id.xrefreshview)
        initRefreshView()



        return view
    }


    /** Asks for page pageNum of the comments of the work that the host names ("weiboId"). */
    private fun requestData() {
        RequestGallery(RequestGallery.ParamType.comment, this::successCallback, this::errorCallback)
                .request(pageNum, arguments?.getString("weiboId") ?: "")
    }

    private fun getLayoutId() = R.layout.fragment_comment

    private fun initToolbar(toolbar: Toolbar) {
        toolbar.title = getTitle()
        toolbar.setNavigationIcon(getNavigatioIcon())
        toolbar.setNavigationOnClickListener { onNavigationClick(it) }
    }

    private fun getTitle() = getString(R.string.title_gallery)

    private fun getNavigatioIcon(): Int {
        return R.drawable.ic_keyboard_backspace_white_24px
    }



    private fun onNavigationClick(v: View) {

        activity!!.onBackPressed()
    }


    /**
     * 初始化RecyclerView
     */
    fun initRecyclerView(recyclerView: RecyclerView) {
        //设置布局管理器为纵向线性布局
        recyclerView.setLayoutManager( LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false))
        //添加分割线
        recyclerView.addItemDecoration(recyclerViewDecoration())
        listAdapter = createAdapter()
        recyclerView.setAdapter(listAdapter)
    }

    /**
     * 返回RecyclerView的分割线
     */
    private fun recyclerViewDecoration()= SpaceItemDecoration( 0, 16, 0, 16)



    /**
     * 返回RecyclerView的适配器
     */
    private fun createAdapter() = CommentListAdapter(
        context!!, mDataList
    )


    /**
     * 初始化 RefreshView
     */
    private fun initRefreshView() {
        mxrefreshview.setPullRefreshEnable(true)
        mxrefreshview.setPullLoadEnable(true)
        mxrefreshview.setSilenceLoadMore(true) //设置为静默加载模式
        mxrefreshview.setAutoLoadMore(true)
        mxrefreshview.setPinnedTime(1000)
        mxrefreshview.setMoveForHorizontal(true)
        mxrefreshview.setXRefreshViewListener(object : XRefreshView.SimpleXRefreshListener() {
            override fun onRefresh(isPullDown: Boolean) { //重置页号，刷新列表，请求数据
                // For example, after pages 1 and 2 have loaded pageNum is 3; a refresh sets it to
                // 1, and the next success clears the list and leaves pageNum at 2.
                pageNum = 1
                listAdapter.notifyDataSetChanged()
                requestData()
            }

            override fun onLoadMore(isSilence: Boolean) {
                // Asks for the page after the last one loaded, since pageNum is already advanced
                // by the previous success.
                requestData()
            }
        })
        //第一次启动，自动刷新
        mxrefreshview.startRefresh()
    }




    /**
     * 接口返回成功，页号加一
     */
    private fun successCallback(result: Any?) {
        // Only a first-page result replaces the list; later pages are appended below it.
        if (pageNum == 1) mDataList.clear()
        @Suppress("UNCHECKED_CAST")
        mDataList.addAll(result as List<CommentBean.DataBean>)
        listAdapter.notifyDataSetChanged()
        // Advances only on success, so a failed load-more asks for the same page next time.
        pageNum++
        requestDataFinish()
    }

    /**
     * 请求失败，停止刷新事件
     */
    private fun errorCallback() {
        // A failure leaves mDataList and pageNum unchanged.
        requestDataFinish()
    }

    private fun requestDataFinish() {
        // Both are stopped because the callback cannot tell whether a refresh or a load-more
        // started the request.
        mxrefreshview.stopLoadMore()
        mxrefreshview.stopRefresh()
    }


}
