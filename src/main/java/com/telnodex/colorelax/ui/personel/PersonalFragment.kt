/*
 * Shows the user's profile header, counters and two tabbed pages, and routes taps to login,
 * settings, notifications or detail screens. onCreateView inflates the layout and registers a
 * login broadcast receiver, which onDestroyView unregisters. onViewCreated then wires the clicks,
 * fills the header from the global Definition beans, sets up the toolbar and builds the tab pager.
 * Every count, avatar and profile-text click handler first checks Definition.USER_BEAN and opens
 * LoginActivity when it is null. A login broadcast re-runs initUserInfo, so the header refreshes
 * without the view being recreated.
 */
package com.telnodex.colorelax.ui.personel

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.support.design.widget.AppBarLayout
import android.support.design.widget.TabLayout
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.ViewPager
import android.support.v7.widget.Toolbar
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.telnodex.colorelax.Definition
import com.telnodex.colorelax.R
import com.telnodex.colorelax.ui.BasePermissionFragment
import com.telnodex.colorelax.ui.gallery.activity.FansActivity
import com.telnodex.colorelax.ui.gallery.activity.FollowActivity
import com.telnodex.colorelax.ui.gallery.activity.LikeActivity
import com.telnodex.colorelax.ui.gallery.activity.bean.UserDataBean
import com.telnodex.colorelax.ui.login.LoginActivity
import com.telnodex.colorelax.ui.login.LoginReceiver
import com.telnodex.colorelax.ui.login.LoginUtils
import com.telnodex.colorelax.ui.message.notification.NotificationInformActivity
import com.telnodex.colorelax.ui.personel.release.AlreadyReleaseFragment
import com.telnodex.colorelax.ui.setting.SettingsActivity
import com.telnodex.colorelax.utils.DateUtils
import com.telnodex.colorelax.utils.GlideImgManager
import com.telnodex.colorelax.utils.L

class PersonalFragment : BasePermissionFragment() {

    /**
     * The getter builds a new PersonalFragment on every read, so each call to newInstance returns
     * a distinct fragment rather than a shared one.
     */
    private object Singleton {
        val instance: PersonalFragment
            get() = PersonalFragment()
    }

    /**
     * Each widget is looked up on first use and then kept. view!! throws if that first read comes
     * before onCreateView has returned a view or after onDestroyView. The shown callers reach
     * these widgets from onViewCreated or from the login receiver.
     */
    private val mTvPublishCount : TextView by lazy { view!!.findViewById<TextView>(R.id.tv_publish_count) }
    private val mTvFansCount : TextView by lazy { view!!.findViewById<TextView>(R.id.tv_fans_count) }
    private val mTvFollowCount : TextView by lazy { view!!.findViewById<TextView>(R.id.tv_follow_count) }
    private val mTvLikeCount : TextView by lazy { view!!.findViewById<TextView>(R.id.tv_like_count) }
    private val mTvPopularityCount : TextView by lazy { view!!.findViewById<TextView>(R.id.tv_popularity_count) }

    private val mTvUsername : TextView by lazy { view!!.findViewById<TextView>(R.id.tv_user_name) }
    private val mIvUserThumb : ImageView by lazy { view!!.findViewById<ImageView>(R.id.iv_user_thumb) }
    private val mTvUserOmsId : TextView by lazy { view!!.findViewById<TextView>(R.id.label_user_id) }
    private val mTvSignature : TextView by lazy { view!!.findViewById<TextView>(R.id.tv_signature) }
    private val mTvGender : TextView by lazy { view!!.findViewById<TextView>(R.id.tv_gender) }
    private val mTvBirthday : TextView by lazy { view!!.findViewById<TextView>(R.id.tv_birthday) }
    private val mTvConstellation : TextView by lazy { view!!.findViewById<TextView>(R.id.tv_constellation) }

    private val mViewPager: ViewPager by lazy { view!!.findViewById<ViewPager>(R.id.viewpager) }

    /**
     * initUserInfo indexes this by the numeric sex value: 0 picks secret, 1 male and 2 female.
     */
    private val mGenderList = arrayOf(R.string.personal_gender_secret,R.string.personal_gender_male,R.string.personal_gender_female)
    /**
     * One receiver per fragment, registered in onCreateView and unregistered in onDestroyView, so
     * a registration lasts only as long as the view it updates.
     */
    private val loginReceiver = UserLoginReceiver()

    companion object {
        /**
         * This list lives in the companion object. Each read builds it with two new tab fragments,
         * so every adapter built by a PersonalFragment gets its own.
         */
        private val tabItemList get() = listOf(
                TabItemPersonal(R.id.navigation_local,R.string.tab_personal_all,LocalAlbumFragment.newInstance()),
                TabItemPersonal(R.id.navigation_gallery,R.string.tab_personal_published, AlreadyReleaseFragment())
        )

        fun newInstance(): PersonalFragment =
                Singleton.instance
    }

    override fun onCreateView( inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView =  inflater.inflate(R.layout.fragment_personal, container, false)

        // Registering here pairs with the unregister in onDestroyView; a login broadcast can then
        // refresh widgets only while they exist.
        loginReceiver.register(context!!, IntentFilter(LoginUtils.LOGIN_ACTION))
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?)
    {
        super.onViewCreated(view, savedInstanceState)
        // These calls read the lazy widgets, so they must run after the view has been attached to
        // the fragment.
        initClickAction()
        initUserInfo()
        initToolbar(view)

        val layout = view.findViewById<TabLayout>(R.id.personal_tab)
        initTab(layout)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)

        // The hidden flag is not checked, so this runs on both hide and show; whenever a user bean
        // exists, it calls LoginUtils.appLogin with the current context.
        if(Definition.USER_BEAN != null)
        {
            LoginUtils.appLogin(context)
        }
    }

    override fun onDestroyView() {
        // The receiver is unregistered before super, so no broadcast reaches initUserInfo after
        // the view is torn down.
        context!!.unregisterReceiver(loginReceiver)

        super.onDestroyView()
    }

    //region init
    private fun initToolbar(view: View)
    {
        //init toolbar
        val toolbar : Toolbar = view.findViewById<Toolbar>(R.id.toolbar)
        toolbar.inflateMenu(R.menu.personal)
        // The listener returns false, which leaves the menu click unmarked as handled, even after
        // the matching screen has been started.
        toolbar.setOnMenuItemClickListener { item ->
            if(item.itemId == R.id.personal_setting)
            {
                val intent = Intent(context, SettingsActivity::class.java)
                startActivity(intent)
            }
            else if (item.itemId == R.id.personal_notification)
            {
                NotificationInformActivity.start(context!!)
            }
            false
        }

        val appBarLayout: AppBarLayout = view.findViewById(R.id.appbar)
        // The title is blank while the bar is fully expanded and shows the page title only once it
        // is fully collapsed; intermediate states keep whatever text was last set.
        appBarLayout.addOnOffsetChangedListener(object : AppBarStateChangeListener() {
            override fun onStateChanged(appBarLayout: AppBarLayout,state: State
                                        ) {
                L.d("STATE",state.name);
                when (state) {
                    State.EXPANDED -> {
                        //展开状态
                        view.findViewById<TextView>(R.id.tv_title).text = ""
                    }
                    State.COLLAPSED -> {
                        //折叠状态
                        view.findViewById<TextView>(R.id.tv_title).setText(R.string.title_personal)
                    }
                    else -> {
                        //中间状态
                    }
                }
            }
        })
    }

    private fun initClickAction()
    {
        mTvPublishCount.setOnClickListener {onPublishCountClick(it!!)}
        mTvFansCount.setOnClickListener {onFansCountClick(it!!)}
        mTvFollowCount.setOnClickListener {onFollowCountClick(it!!)}
        // Popularity taps go to userinfoClick, which only enforces login and does nothing else.
        mTvPopularityCount.setOnClickListener{it-> userinfoClick(it!!)}

        // The avatar and all profile text fields share onThumbClick, so a tap anywhere in the
        // header opens the same detail screen.
        mIvUserThumb.setOnClickListener {onThumbClick(it!!)}
        mTvUsername.setOnClickListener {onThumbClick(it!!)}
        mTvSignature.setOnClickListener {onThumbClick(it!!)}
        mTvGender.setOnClickListener {onThumbClick(it!!)}
        mTvBirthday.setOnClickListener {onThumbClick(it!!)}
        mTvConstellation.setOnClickListener {onThumbClick(it!!)}

        mTvLikeCount.setOnClickListener{it-> onLikeClick(it!!)}
    }

    //endregion

    //region click
    private fun onPublishCountClick(view: View) {
        if (Definition.USER_BEAN == null) {
            LoginActivity.start(context)
            return
        }

        // tabItemList builds a fresh list with new fragments on each read, and here it is used
        // only to find a position. AlreadyReleaseFragment is second, so the index is 1, which
        // matches the page order the adapter received in initTab.
        val index = tabItemList.indexOfFirst { it.fragment is AlreadyReleaseFragment }

        //切换到已发布标签页
        mViewPager.currentItem = index
    }

    private fun onFansCountClick(view: View)
    {
        if (Definition.USER_BEAN == null) {
            LoginActivity.start(context)
            return
        }

        //点击跳转粉丝界面
        val intent = Intent(context, FansActivity::class.java)
        // USER_BEAN was just checked for null, so FansActivity receives the logged-in user's id
        // under the key uid.
        intent.putExtra("uid", Definition.USER_BEAN.data.auth.uid)

        startActivity(intent)
    }

    private fun onFollowCountClick(view: View)
    {
        if(Definition.USER_BEAN == null)
        {
            LoginActivity.start(context)
            return
        }

        //点击跳转关注界面
        val intent = Intent(context, FollowActivity::class.java)
        // FollowActivity receives the same uid extra as the fans screen.
        intent.putExtra("uid", Definition.USER_BEAN.data.auth.uid)

        startActivity(intent)
    }

    private fun onThumbClick(view: View)
    {
        if(Definition.USER_BEAN == null)
        {
            LoginActivity.start(context)
            return
        }

        //点击跳转个人详细界面
        val intent = Intent(context, PersonalInfoActivity::class.java)
        startActivity(intent)
    }

    private fun onLikeClick(view: View) {
        if (Definition.USER_BEAN == null) {
            LoginActivity.start(context)
            return
        }

        //点击跳转赞界面
        val intent = Intent(context, LikeActivity::class.java)
        startActivity(intent)
    }

    private fun userinfoClick(view: View)
    {
        // This is only the login gate; a tap from a logged-in user does nothing further.
        if(Definition.USER_BEAN == null)
        {
            LoginActivity.start(context)
            return
        }
    }

    //endregion

    //region init info
    @SuppressLint("SetTextI18n")
    private fun initUserInfo() {
        // With no user data, every field shows a hint or zero, and the avatar falls back to the
        // bundled default image.
        if (Definition.USER_DATA_BEAN == null) {
            mTvUserOmsId.text = ""
            mTvSignature.setText(getString(R.string.hint_signature))
            mTvGender.setText(getString(mGenderList[0]))
            mTvBirthday.setText(getString(R.string.hint_birthday))
            mTvConstellation.setText(getString(R.string.label_constellation) + getString(R.string.hint_unknow))

            mTvPublishCount.text = getString(R.string.user_publish_count, 0)
            // The fans count is passed as a string, both here and from inforBean.fans, while the
            // other counters here pass an Int 0.
            mTvFansCount.text = getString(R.string.user_fans_count, "0")
            mTvFollowCount.text = getString(R.string.user_follow_count, 0)
            mTvLikeCount.text = getString(R.string.user_like_count, 0)
            mTvPopularityCount.text = getString(R.string.user_popularity_count, 0)

            mTvUsername.text = getString(R.string.hint_not_login)
            Glide.with(mIvUserThumb).load(R.mipmap.default_gravatar)
                    .apply(GlideImgManager.requestOptions).apply(RequestOptions().circleCrop())
                    .into(mIvUserThumb)
        }
        else {
            val inforBean: UserDataBean.DataBean = Definition.USER_DATA_BEAN.data

            mTvUserOmsId.text = getString(R.string.user_oms_id, inforBean.omsid)
            mTvSignature.text = if (TextUtils.isEmpty(inforBean.signature)) getString(R.string.hint_signature) else inforBean.signature

            // For example, a sex of "2" gives 2 (female), and "7" is above the last index 2, so it
            // becomes 0. A value of "x" makes toInt throw, which is caught and gives 0.
            val index = try {
                val pos = inforBean.sex.toInt()
                if (pos > (mGenderList.size - 1)) 0 else pos
            } catch (e: Exception) {
                e.printStackTrace()
                0
            }

            mTvGender.text = getString(mGenderList[index])
            // A birthday that is empty, or that starts with "0000" such as "0000-00-00", shows the
            // hint; any other value is shown as stored.
            mTvBirthday.text = if (!TextUtils.isEmpty(inforBean.birthday) && !inforBean.birthday.startsWith("0000"))
                inforBean.birthday
            else
            {
                getString(R.string.hint_birthday)
            }
            // The constellation is computed from the raw birthday even when the hint was shown
            // above, so DateUtils decides what an empty or zeroed date yields.
            mTvConstellation.text = DateUtils.getConstellation(context!!, inforBean.birthday)

            mTvPublishCount.text = getString(R.string.user_publish_count, inforBean.products)
            mTvFansCount.text = getString(R.string.user_fans_count, if (TextUtils.isEmpty(inforBean.fans)) "0" else inforBean.fans)
            mTvFollowCount.text = getString(R.string.user_follow_count, inforBean.follows)
            mTvLikeCount.text = getString(R.string.user_like_count, inforBean.likes)
            mTvPopularityCount.text = getString(R.string.user_popularity_count, inforBean.popularitys)

            // An empty nickname is displayed as the text "0".
            mTvUsername.text = if (TextUtils.isEmpty(inforBean.nickname)) "0" else inforBean.nickname
            // A headimg of three characters or fewer is treated as absent and the default avatar
            // is loaded. Both branches apply the shared options plus a circular crop.
            if (TextUtils.isEmpty(inforBean.headimg) || inforBean.headimg.length <= 3) {
                Glide.with(mIvUserThumb).load(R.mipmap.default_gravatar)
                        .apply(GlideImgManager.requestOptions).apply(RequestOptions().circleCrop())
                        .into(mIvUserThumb)
            } else {
                Glide.with(mIvUserThumb).load(inforBean.headimg)
                        .apply(GlideImgManager.requestOptions).apply(RequestOptions().circleCrop())
                        .into(mIvUserThumb)
            }
        }
    }
    //endregion

    //region tab
    private fun initTab(tabLayout: TabLayout) {

        // The adapter gets its own list, with fragments of its own.
        val adapter = PersonalTabPagerAdapter(
                context!!, tabItemList.toMutableList(), childFragmentManager)

        mViewPager.adapter = adapter
        // setupWithViewPager creates one tab per adapter page and takes each label from
        // getPageTitle, so the adapter must be set before this call.
        tabLayout.setupWithViewPager(mViewPager)
        //设置TabLayout的模式
        tabLayout.tabMode = TabLayout.MODE_FIXED

    }

    /**
     * Pairs a string resource for the tab label with the fragment shown on that page.
     */
    private data class TabItemPersonal(val id: Int, val title: Int, val fragment: Fragment)


    /**
     * Serves the fragments stored in the list as they are. FragmentPagerAdapter calls getItem only
     * when the child fragment manager has no fragment for that position yet.
     */
    private class PersonalTabPagerAdapter(private val context: Context, private val fragmentTitles: List<TabItemPersonal>, fm: FragmentManager) : FragmentPagerAdapter(fm) {
        override fun getItem(position: Int): Fragment {
            return fragmentTitles[position].fragment
        }

        override fun getCount(): Int {
            return fragmentTitles.size
        }

        override fun getPageTitle(position: Int): CharSequence? {
            // The title is a string resource id, resolved with the context the adapter was given.
            return context.getString(fragmentTitles[position].title)
        }
    }
    //endregion

    //region broadcastReceiver
    private inner class UserLoginReceiver : LoginReceiver() {
        /**
         * This is an inner class so it can call initUserInfo on the owning fragment. Only
         * LOGIN_ACTION intents trigger the refresh, which re-reads the Definition beans.
         */
        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent?.getAction() == LoginUtils.LOGIN_ACTION) {
                initUserInfo()
            }
        }
    }
    //endregion
}
