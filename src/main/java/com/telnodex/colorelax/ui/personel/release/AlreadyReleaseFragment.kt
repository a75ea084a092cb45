package com.telnodex.colorelax.ui.personel.release

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.telnodex.colorelax.R
import com.telnodex.colorelax.network.UserWorksRequest
import com.telnodex.colorelax.ui.gallery.discover.bean.DiscoverBean
import com.telnodex.colorelax.ui.login.LoginReceiver
import com.telnodex.colorelax.ui.login.LoginUtils
import com.telnodex.colorelax.utils.GlideImgManager

/**
 * The signed-in user's published works, loaded again after each login.
 */
class AlreadyReleaseFragment : Fragment() {

    private val mWorks = mutableListOf<DiscoverBean.DataBeanX>()
    private lateinit var mList: RecyclerView
    private val loginReceiver = object : LoginReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) = requestWorks()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mList = inflater.inflate(R.layout.fragment_already_release, container, false) as RecyclerView
        mList.layoutManager = GridLayoutManager(context, 2)
        mList.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
                    object : RecyclerView.ViewHolder(inflater.inflate(R.layout.item_already_release, parent, false)) {}

            override fun getItemCount() = mWorks.size

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) =
                    GlideImgManager.glideLoader(context!!, mWorks[position].attach.image.thumb[0], holder.itemView as ImageView)
        }
        context!!.registerReceiver(loginReceiver, IntentFilter(LoginUtils.LOGIN_ACTION), Context.RECEIVER_NOT_EXPORTED)
        requestWorks()
        return mList
    }

    override fun onDestroyView() {
        context!!.unregisterReceiver(loginReceiver)
        super.onDestroyView()
    }

    /** Logged out, there are none. */
    private fun requestWorks() = UserWorksRequest(this::showWorks, { showWorks(emptyList()) }).request()

    private fun showWorks(works: List<DiscoverBean.DataBeanX>) {
        mWorks.clear()
        mWorks.addAll(works)
        mList.adapter!!.notifyDataSetChanged()
    }
}
