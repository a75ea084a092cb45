/*
 * onCreateView sets up the toolbar, the list and then the refresh view. The order matters because
 * startRefresh leads to onRefresh, which uses listAdapter, and listAdapter is only set in
 * initRecyclerView. A subclass supplies the title, the adapter, the request and swipe handling.
 * Its requestData should end in successCallback, so pageNum advances, and in requestDataFinish or
 * errorCallback. Those two are the only places that stop the refresh indicator.
 */
package com.telnodex.colorelax.ui.message

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.support.v7.widget.helper.ItemTouchHelper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.andview.refreshview.XRefreshView
import com.telnodex.colorelax.R
import com.telnodex.colorelax.ui.message.notification.NotificationSystemActivity
import com.telnodex.colorelax.views.recyclerview.RecyclerViewHolder

/**
 * A paged notification list under a toolbar: pulling down asks for the first page again, reaching
 * the end for the next one (pageNum, counted from 0), and a row swiped aside goes to
 * onSwipedCallback where canSwipe allows it. The toolbar's menu opens the system notifications.
 */
abstract class BaseNotificationListFragment : Fragment() {

    /**
     * This is the page the next request asks for. A refresh resets it to 0, and successCallback
     * raises it, so an override of successCallback must call super.
     */
    var pageNum = 0
    /** Whether the server marks a page read as it sends it; rows are marked read one by one when opened. */
    val setread = false
    /**
     * Set in initRecyclerView. It must exist before initRefreshView runs, because onRefresh
     * notifies it.
     */
    lateinit var listAdapter: RecyclerView.Adapter<RecyclerViewHolder>
    private lateinit var mxrefreshview: XRefreshView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_notification_list, container, false)
        initToolbar(view.findViewById(R.id.toolbar))
        initRecyclerView(view.findViewById(R.id.list_view))
        mxrefreshview = view.findViewById(R.id.xrefreshview)
        initRefreshView()
        return view
    }

    abstract fun getTitle(): String

    abstract fun createAdapter(): RecyclerView.Adapter<RecyclerViewHolder>

    abstract fun requestData()

    /** Called before the first page is asked for again. */
    abstract fun onRefreshing(isPullDown: Boolean)

    abstract fun onSwipedCallback(position: Int, direction: Int)

    /**
     * Return false for rows that must not be swiped; getSwipeDirs then gives them no direction.
     */
    open fun canSwipe(position: Int) = true

    /**
     * Returning false leaves the toolbar without the menu and its way to the system notifications.
     */
    open fun needMenu() = true

    open fun recyclerViewDecoration(): RecyclerView.ItemDecoration = DividerItemDecoration(context, DividerItemDecoration.VERTICAL)

    private fun initToolbar(toolbar: Toolbar) {
        toolbar.title = getTitle()
        toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material)
        toolbar.setNavigationOnClickListener { activity!!.onBackPressed() }
        if (needMenu()) {
            toolbar.inflateMenu(R.menu.menu_notification)
            // Every menu item opens the system notifications, because the clicked item is not
            // checked.
            toolbar.setOnMenuItemClickListener {
                NotificationSystemActivity.start(context!!)
                true
            }
        }
    }

    private fun initRecyclerView(recyclerView: RecyclerView) {
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.addItemDecoration(recyclerViewDecoration())
        listAdapter = createAdapter()
        recyclerView.adapter = listAdapter
        // There are no drag flags and swipes work both ways. onMove returns false, so rows are
        // never reordered.
        ItemTouchHelper(object : ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT) {
            // adapterPosition can be RecyclerView.NO_POSITION (-1) while the list is changing.
            // canSwipe receives that value unchanged.
            override fun getSwipeDirs(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) =
                    if (canSwipe(viewHolder.adapterPosition)) super.getSwipeDirs(recyclerView, viewHolder) else 0

            override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder) = false

            // ItemTouchHelper has already moved the row off screen. onSwipedCallback should remove
            // the row or notify it changed, or a gap is left.
            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) =
                    onSwipedCallback(viewHolder.adapterPosition, direction)
        }).attachToRecyclerView(recyclerView)
    }

    private fun initRefreshView() {
        mxrefreshview.setPullRefreshEnable(true)
        mxrefreshview.setPullLoadEnable(true)
        mxrefreshview.setSilenceLoadMore(true)
        mxrefreshview.setAutoLoadMore(true)
        mxrefreshview.setPinnedTime(1000)
        mxrefreshview.setMoveForHorizontal(true)
        mxrefreshview.setXRefreshViewListener(object : XRefreshView.SimpleXRefreshListener() {
            override fun onRefresh(isPullDown: Boolean) {
                // pageNum is set to 0 first, so the requestData below asks for page 0.
                // onRefreshing runs before the list is redrawn and the request is sent.
                pageNum = 0
                onRefreshing(isPullDown)
                listAdapter.notifyDataSetChanged()
                requestData()
            }

            // This asks for the next page at the current count. For example, after two pages have
            // arrived it asks for page 2.
            override fun onLoadMore(isSilence: Boolean) {
                requestData()
            }
        })
        mxrefreshview.startRefresh()
    }

    /** A page has come: the next request asks for the one after it. */
    open fun <T : Any> successCallback(result: T?) {
        // Only the counter moves here. After page 0 arrives, pageNum is 1.
        pageNum++
    }

    fun errorCallback() {
        requestDataFinish()
    }

    /**
     * Stops both the pull-down and the load-more indicator. It is safe to call whichever one was
     * running.
     */
    fun requestDataFinish() {
        mxrefreshview.stopRefresh()
        mxrefreshview.stopLoadMore()
    }
}
