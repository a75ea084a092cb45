/*
 * Shows one type's paintings in a pull-to-refresh list and pages them from the server with a
 * cursor made of the highest imgid and updateid already shown. Each server reply goes through
 * requestDataFinish into updateList. updateList clears the adapter when both cursor fields are
 * zero and otherwise appends, filling in a saved local image path where that file exists on disk.
 * EventBus handlers later patch rows in place when local copies are added, updated, deleted or
 * restarted, or when other records change.
 */
package com.telnodex.colorelax.ui.album

import android.os.Bundle
import android.support.design.widget.Snackbar
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.andview.refreshview.XRefreshView
import com.telnodex.colorelax.model.AdvertisingRecord
import com.telnodex.colorelax.model.Painting
import com.telnodex.colorelax.model.PaintingLocal
import com.telnodex.colorelax.model.TelnodexManager
import com.telnodex.colorelax.network.RequestAlbum
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.litepal.crud.DataSupport
import org.litepal.crud.callback.FindMultiCallback
import java.io.File

class AlbumListFragment : BaseAlbumListFragment() {

    /**
     * Type id sent to the server and to the adapter; read from the arguments in onCreate.
     */
    private var type : Int = 0
    private var position : Int = 0
    /**
     * Paging cursor. When both fields are zero, the server is asked for the first page and
     * updateList replaces the list instead of appending. The fields are shared by the request path
     * and updateList, so they must hold the cursor of the request whose reply arrives.
     */
    private var maxListID: Int = 0
    private var maxUpdateID: Int = 0
    private var mFirstRequest: Boolean = true

    companion object {
        private val ARG_TYPE = "type"
        private val ARG_POSITION = "position"

        /**
         * The arguments are read back in onCreate. A fragment built without them keeps type 0 and
         * position 0, and position 0 disables pulling in initSwipeRefresh.
         */
        fun newInstance(position:Int, type: Int): AlbumListFragment {
            val fragment = AlbumListFragment()
            val bundle = Bundle()
            bundle.putInt(ARG_TYPE,type)
            bundle.putInt(ARG_POSITION,position)
            fragment.arguments = bundle
            return fragment
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null) {
            type = arguments!!.getInt(ARG_TYPE)
            position = arguments!!.getInt(ARG_POSITION)
        }

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        // Sends a request with whatever cursor the fields hold. On first creation both are zero,
        // so the reply replaces the list.
        getDataFromServer(type, maxListID, maxUpdateID)

        return view
    }

    override fun initSwipeRefresh() {
        // The tab at position 0 gets neither pull-to-refresh nor load-more, so its list comes from
        // the request in onCreateView.
        if (position == 0){

            mXrefreshview.setPullLoadEnable(false)
            mXrefreshview.setPullRefreshEnable(false)
        }else{
            mXrefreshview.setPullLoadEnable(true)
            mXrefreshview.setPullRefreshEnable(true)
            mXrefreshview.setSilenceLoadMore(true)
            mXrefreshview.setAutoLoadMore(true)
            // 刷新的时候往往有个惯性的过程。可以通过这个设置来控制刷新时的惯性时间。
            mXrefreshview.setPinnedTime(1000)
            mXrefreshview.setMoveForHorizontal(true)

            mXrefreshview.setXRefreshViewListener(object : XRefreshView.SimpleXRefreshListener() {

                override fun onRefresh(isPullDown: Boolean) {
                    // Resetting both fields makes updateList clear the adapter when the reply
                    // arrives.
                    maxListID = 0
                    maxUpdateID = 0
                    getDataFromServer(type, maxListID, maxUpdateID)
                }
                override fun onLoadMore(isSilence: Boolean) {
                    // Example: shown imgids 5, 9 and 7 with updateids 2, 4 and 3 give a cursor of
                    // 9 and 4. On an empty list max() returns null, so both fields become 0 and
                    // the reply replaces the list.
                    maxListID = adapter.items.map { it.imgid }.max() ?: 0
                    maxUpdateID = adapter.items.map { it.updateid }.max() ?: 0
                    getDataFromServer(type, maxListID, maxUpdateID)
                }
            })
        }

    }

    override fun createAdapter(): AlbumListAdatper {
        return AlbumListAdatper(context!!,type)
    }

    private fun loadForAlbum(){
        // Loads the stored paintings of this type, newest imgid first, through findAsync.
        DataSupport.where("typeid=$type").order("imgid desc").findAsync(Painting::class.java).listen(object : FindMultiCallback {
            override fun <T> onFinish(paintingList: List<T>?) {

                if (paintingList != null && paintingList.isNotEmpty()){
                    val paintings = (paintingList as? MutableList<Painting>)!!
                    // updateList sees the cursor fields as they were before this load, so it
                    // replaces the list only if they are still zero.
                    updateList(paintings)

                    maxListID = paintings.map { it.imgid }.max() as Int
                    maxUpdateID = paintings.map { it.updateid }.max() as Int

                    // The cursor passed on is the maxima of the stored rows, so the server is
                    // asked for what comes after them.
                    firtRequest(type, maxListID, maxUpdateID)
                }else{
                    firtRequest(type, 0, 0)
                }
            }
        })

    }

    private fun firtRequest(typeID: Int, maxListID: Int, maxUpdateID: Int){
        // Sends a request only while mFirstRequest is true.
        if (this.mFirstRequest){
            getDataFromServer(typeID, maxListID, maxUpdateID)
        }else{
            this.mFirstRequest = false
        }
    }

    private fun getDataFromServer(typeID: Int, maxListID: Int, maxUpdateID: Int){
        // Replies come back through requestDataFinish or requestDataError. context!! throws if the
        // fragment is not attached.
        val album = RequestAlbum(typeID, maxListID, maxUpdateID, this::requestDataFinish, this::requestDataError)
        album.getDataFromServer(context!!)
    }

    private fun requestDataFinish(paintingList: List<Painting>){
        // Each page is added in ascending imgid order, with the works stored for it. Earlier pages
        // are not re-sorted.
        updateList(paintingList.sortedBy { it.imgid })
        stopRefresh()

    }

    private fun requestDataError(message:String){
        showMessage(message)
        stopRefresh()
    }


    private fun  stopRefresh(){
        // Both are stopped because refresh and load-more share the same reply callbacks, and a
        // reply does not say which one started it.
        mXrefreshview.stopRefresh()
        mXrefreshview.stopLoadMore()
    }

    /**
     * Both zero marks a refresh or first load, and the list is replaced; any other cursor means
     * the page is appended.
     */
    private fun updateList(paintingList: List<Painting>){
        if (maxListID == 0 && maxUpdateID ==0){
            adapter.items.clear()
        }
        // A painting without a local image gets the path of its newest PaintingLocal record, but
        // only if that file still exists. Each lookup is a synchronous database query per
        // painting.
        paintingList.forEach {painting->
            if (painting.fullimgLocal.isNullOrEmpty()){
                val paintingLocal = DataSupport.where("paintingImgId=${painting.imgid}").order("createTime desc").findFirst(PaintingLocal::class.java,true)
                if (paintingLocal != null){
                    if (File(paintingLocal.localPath).exists())
                    painting.fullimgLocal = paintingLocal.localPath
                }
            }
        }

        adapter.items.addAll(paintingList)
    }

    private fun showMessage(message: String){
        // Skipped when the fragment has no view, since Snackbar needs one to attach to.
        if (view != null){
            Snackbar.make(view!!,message,Snackbar.LENGTH_LONG).show()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLocalPaintingEvent(localPaintingMessage: PaintingLocal.LocalPaintingMessage)
    {
        // ADD and UPDATE share one path, and any other operation is ignored.
        when(localPaintingMessage.localOperate){
            PaintingLocal.LocalOperate.ADD, PaintingLocal.LocalOperate.UPDATE -> operateUpdate(localPaintingMessage)
            PaintingLocal.LocalOperate.DELETE -> operateDelete(localPaintingMessage)
            PaintingLocal.LocalOperate.RESTART -> operateRestart(localPaintingMessage)
            else -> {}
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAdvertisingRecord(advertisingRecord: AdvertisingRecord){
        for (i in adapter.items.indices){
            // Every row with the matching imgid is redrawn, so duplicate rows are all refreshed.
            if (adapter.items[i].imgid == advertisingRecord.imgId){
                adapter.notifyItemChanged(i)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRateStateChange(telnodexManager: TelnodexManager)
    {
        // The change is not tied to one painting, so every row is redrawn.
        adapter.notifyDataSetChanged()
    }

    private fun operateUpdate(localPaintingMessage: PaintingLocal.LocalPaintingMessage){
        for (i in adapter.items.indices){
            // Every row matching the record's imgid takes its path and is redrawn.
            if (localPaintingMessage.paintingLocal.paintingImgId == adapter.items[i].imgid){
                adapter.items[i].fullimgLocal = localPaintingMessage.paintingLocal.localPath
                adapter.notifyItemChanged(i)
            }
        }
    }

    private fun operateDelete(localPaintingMessage: PaintingLocal.LocalPaintingMessage){
        for (i in adapter.items.indices){
            if (localPaintingMessage.paintingLocal.paintingImgId == adapter.items[i].imgid){
                // After a delete, the row falls back to the newest remaining record for that
                // imgid, or to an empty path if none is left.
                val paintingLocal = DataSupport.where("paintingImgId=${adapter.items[i].imgid}").order("createTime desc").findFirst(PaintingLocal::class.java,true)
                if (paintingLocal != null){
                    adapter.items[i].fullimgLocal = paintingLocal.localPath
                }else{
                    adapter.items[i].fullimgLocal = ""
                }
                adapter.notifyItemChanged(i)
            }
        }
    }

    private fun operateRestart(localPaintingMessage: PaintingLocal.LocalPaintingMessage) {
        for (i in adapter.items.indices){
            if (localPaintingMessage.paintingLocal.paintingImgId == adapter.items[i].imgid){
                // Works like operateUpdate: the restarted record's path becomes the row's local
                // image.
                adapter.items[i].fullimgLocal = localPaintingMessage.paintingLocal.localPath
                adapter.notifyItemChanged(i)
            }
        }
    }
}
