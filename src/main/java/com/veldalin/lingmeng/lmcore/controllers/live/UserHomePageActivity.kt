/*
 * Shows the home page of a user or an anchor. initViews reads USER_ID, PROGRAM_ID and FROM from
 * the launching intent into UserHomePageViewModel and asks it to load data. The LiveData observer
 * registered in initViewModel passes each non-null HomePageBean to showViewByData, which fills the
 * header, the bottom buttons, the tab pager and the background banner. A posted Runnable measures
 * the layout once it has been laid out, and the AppBar offset listener compares those measurements
 * with the scroll offset to switch the title bar between its transparent and white looks. Click
 * handlers read the cached bean to open the live room, a chat, the report dialog or the follow
 * action, and subscription results arriving over EventBus update the follow button and the cached
 * bean.
 */
package com.veldalin.lingmeng.lmcore.controllers.live

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.lifecycle.GenericLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.viewpager.widget.ViewPager

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.facebook.drawee.view.SimpleDraweeView
import com.google.android.material.appbar.AppBarLayout
import com.veldalin.lingmeng.common.EventBusCode
import com.veldalin.lingmeng.common.IntentParamKey
import com.veldalin.lingmeng.common.ViewOperators
import com.veldalin.lingmeng.common.base.BaseActivity
import com.veldalin.lingmeng.common.bean.beans.HomePageBean
import com.veldalin.lingmeng.common.bean.beans.SingleBadge
import com.veldalin.lingmeng.common.bean.events.EventAction
import com.veldalin.lingmeng.common.bean.events.SubscribeEvent
import com.veldalin.lingmeng.common.bean.events.VideoPlayerEvent
import com.veldalin.lingmeng.common.bean.form.AnchorProgramForm
import com.veldalin.lingmeng.common.sdk.interfaces.ISubscribeService
import com.veldalin.lingmeng.common.sdk.service.LingMengService
import com.veldalin.lingmeng.common.suger.hide
import com.veldalin.lingmeng.common.suger.onClick
import com.veldalin.lingmeng.common.suger.onClickNew
import com.veldalin.lingmeng.common.suger.setViewBgDrawable
import com.veldalin.lingmeng.common.suger.show
import com.veldalin.lingmeng.common.utils.BusiConstant
import com.veldalin.lingmeng.common.utils.DensityUtils
import com.veldalin.lingmeng.common.utils.ForceUtils
import com.veldalin.lingmeng.common.utils.GlobalUtils
import com.veldalin.lingmeng.common.utils.ImageUtils
import com.veldalin.lingmeng.common.utils.ScreenUtils
import com.veldalin.lingmeng.common.utils.SessionUtils
import com.veldalin.lingmeng.common.utils.StatusBarUtil
import com.veldalin.lingmeng.lmcore.R
import com.veldalin.lingmeng.lmcore.adapter.viewpager.HomePageFragmentAdapter
import com.veldalin.lingmeng.lmcore.bgabanner.BGABanner
import com.veldalin.lingmeng.lmcore.controllers.live.player.manageruser.ReportPullBlackFragment
import com.veldalin.lingmeng.lmcore.viewmodel.UserHomePageViewModel
import com.veldalin.lingmeng.lmcore.viewmodel.UserInfoViewModel

import kotlinx.android.synthetic.main.activity_user_home_page.*
import kotlinx.android.synthetic.main.item_user_home_picture.view.*

import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Route(path = "/lmcore/activity/UserHomePageActivity")
class UserHomePageActivity : BaseActivity() {

    /**
     * Extra scroll distance in pixels added below con_top's bottom to get mGradientDeadLine; for
     * example, a con_top bottom of 500 gives a dead line of 800.
     */
    private val mGradientLength = 300

    /**
     * Holds the user id, the program id and the homePageBean LiveData; every click handler reads
     * the bean from here, so the handlers do nothing until data has loaded.
     */
    internal var mViewModel: UserHomePageViewModel? = null
    private var mUserInfoViewModel: UserInfoViewModel? = null

    /**
     * Kept after the first tap on iv_more so later taps reuse the same dialog instance instead of
     * building a new one.
     */
    private var mReportPullBackFragment: ReportPullBlackFragment? = null

    //来自哪里
    private var mFrom: String = ""

    private var mIsAnchor: Boolean = false
    private var mPagerAdapter: HomePageFragmentAdapter? = null

    /**
     * Tab titles looked up by index in initMagicIndicator; an index with no entry gets an empty
     * title instead of throwing.
     */
    internal var mTitleList: MutableList<String> = arrayListOf()
    //简单判断是不是处于白底状态
    private var isWhiteBg = false
    /**
     * Index of the thumbnail whose frame is showing, updated by the banner's page listener.
     */
    internal var mCurPictureIndex = 0
    /**
     * Assigned at the end of showViewByData; reading it before the first data arrives throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var mBgList: List<String>

    override fun getLayoutId(): Int {
        return R.layout.activity_user_home_page
    }

    private lateinit var mCommonNavigator: CommonNavigator

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        // The ViewModels must exist before the intent extras are written into mViewModel below, or
        // those safe calls would silently drop them.
        initViewModel()
        lifecycle.addObserver(GenericLifecycleObserver { _, event ->
            when (event) {
                Lifecycle.Event.ON_CREATE -> {
                    //设置透明状态栏
                    StatusBarUtil.setTransparent(this@UserHomePageActivity)
                }
                // Cancels the measurement Runnable if it is still queued when the page stops.
                Lifecycle.Event.ON_STOP -> {
                    frame.removeCallbacks(mRunnable)
                }
                // Tells the player module that no video is playing on this page any more.
                Lifecycle.Event.ON_DESTROY -> {
                    //传递给播放器模块是否在播放视频
                    EventBus.getDefault().post(VideoPlayerEvent(false))
                }
                else -> {
                }
            }
        })
        // A missing USER_ID returns from initViews here, so no data is requested, no measurement
        // is posted and ll_living gets no gradient; the lifecycle observer above is still
        // registered.
        mViewModel?.mUserId = intent.getStringExtra("USER_ID") ?: return
        mViewModel?.mProgramId = intent.getStringExtra("PROGRAM_ID")
        mFrom = intent.getStringExtra("FROM") ?: ""
        // mFrom is passed to the load and is checked again in showViewByData to open the Post tab.
        mViewModel?.homePageData(mFrom)

        // Posting defers the measurement until after the first layout pass, when view top and
        // bottom values are no longer zero.
        cl.post(mRunnable)

        // Gives the live badge a two-colour left-to-right gradient background.
        ll_living.setViewBgDrawable(
                intArrayOf(GlobalUtils.formatColor("#FFB04B"), GlobalUtils.formatColor("#FF44A6")),
                13,
                ViewOperators.NONE,
                GradientDrawable.Orientation.LEFT_RIGHT
        )
    }


    private var mStableViewTop: Int = 0
    private var mTitleBottom = 0
    /**
     * Stays 0 until mRunnable runs, so calculateTitle compares against 0 before measurement.
     */
    private var mGradientDeadLine = 0//已经渐变到最大时的偏移量

    /**
     * AppBarLayout reports 0 when fully expanded and a growing negative offset as it collapses, so
     * mStableViewTop + offsetY is where the tab strip currently sits. With a tab top of 1000 and a
     * dead line of 800, an offset of -150 gives 850 (transparent look) and -250 gives 750 (white
     * look with title).
     */
    private fun calculateTitle(offsetY: Int) {
        if ((mStableViewTop + offsetY) > mGradientDeadLine) {//已经没
            // isWhiteBg makes each branch run only on a change of state, not on every scroll
            // callback.
            if (isWhiteBg.not()) return
            tv_title_name.hide()
            view.isSelected = false
            (iv_back as ImageView).isSelected = false
            (iv_more as ImageView).isSelected = false
            isWhiteBg = false
        } else {
            if (isWhiteBg) return
            tv_title_name.show()
            view.isSelected = true
            (iv_back as ImageView).isSelected = true
            (iv_more as ImageView).isSelected = true
            isWhiteBg = true
        }
    }

    /**
     * Fixes the pager height and records the positions calculateTitle compares against.
     */
    private val mRunnable: Runnable = Runnable {
        val layoutParams = viewpager.layoutParams
        // Pager height is the screen height minus 104dp, independent of its parent's measured
        // height.
        layoutParams.height = (ScreenUtils.getScreenHeight() - DensityUtils.dp2px(104f))
        viewpager.layoutParams = layoutParams

        //获得tab 距离屏幕顶部的距离
        mStableViewTop = magic_indicator.top
        //获得con-top底0部距离屏幕顶部距离
        mTitleBottom = con_top.bottom
        //偏移量达到这个值时渐变完成
        mGradientDeadLine = mTitleBottom + mGradientLength
    }


    override fun initEvents(rootView: View) {
        iv_back.onClickNew { finish() }
        iv_more.onClickNew {
            //弹出举报fragment
            mViewModel?.homePageBean?.value?.apply {
                try {
                    // Created lazily on the first tap and then reused.
                    mReportPullBackFragment = mReportPullBackFragment ?: ReportPullBlackFragment.newInstance()
                    // toInt on a non-numeric user id throws, and the catch below only logs it, so
                    // the dialog does not appear.
                    mReportPullBackFragment?.setParams(mViewModel!!.mUserId.toInt(), userType == BusiConstant.UserType.anchor, programId, 3)
                    mReportPullBackFragment?.show(supportFragmentManager, "ReportPullBlackFragment")
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        ll_living.onClickNew {
            //点击进入直播间
            mViewModel?.homePageBean?.value?.apply {
                val newIntent = Intent(this@UserHomePageActivity, PlayerActivity::class.java)
                // The player is started only when ForceUtils.activityMatch accepts the intent.
                if (ForceUtils.activityMatch(newIntent)) {
                    newIntent.putExtra(IntentParamKey.PROGRAM_ID.name, programId)
                    startActivity(newIntent)
                }
            }
        }
        // Opens the conversation with this user, but only after the page data has loaded.
        view_private.onClick {
            //私聊
            mViewModel?.homePageBean?.value?.apply {
                val member = ARouter.getInstance().build("/chat//activity/ConversationActivity")
                member.withString("TARGETID", mViewModel!!.mUserId).navigation()
            }

        }
        view_attention.onClickNew {
            //订阅或取关
            mViewModel?.homePageBean?.value?.apply {
                val sevice = LingMengService.getService(ISubscribeService::class.java)
                // Requests the opposite of the cached follow state; the button changes only when
                // the SubscribeChange event reaches notificeSubscribe.
                sevice?.onSubscribe(!isFollowed, "主播主页", AnchorProgramForm(programId))
            }
        }
        view_user_chat.onClickNew {
            //聊天或加好友
            mViewModel?.homePageBean?.value?.apply {
                // showAddFriend is checked first, so when both flags are set a tap sends a friend
                // request.
                if (showAddFriend) {
                    try {
                        // toLong throws on a non-numeric id; the catch just logs it and nothing is
                        // sent.
                        mViewModel?.mUserId?.let { mUserInfoViewModel?.friendRequest(it.toLong()) }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                } else if (showPrivateChat) {
                    val member = ARouter.getInstance().build("/chat//activity/ConversationActivity")
                    member.withString("TARGETID", mViewModel!!.mUserId).navigation()
                }
            }
        }

        //AppBar滑动监听
        appbar.addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
            override fun onOffsetChanged(appBarLayout: AppBarLayout, i: Int) {
                calculateTitle(i)
                coll_toolbar.height
            }
        })
        banner.setOnPageChangeListener(object : ViewPager.OnPageChangeListener{
            override fun onPageScrollStateChanged(state: Int) {
            }
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }
            override fun onPageSelected(position: Int) {
                // Frames are switched only when the thumbnail row is visible and has a child for
                // this page, so banner positions with no thumbnail are ignored.
                if (ll_picture_list.visibility != View.GONE && ll_picture_list.childCount > position) {
                    mCurPictureIndex = position
                    // Exactly one thumbnail, the one at the selected position, keeps its frame
                    // visible.
                    for (i in 0 until ll_picture_list.childCount) {
                        var frame = ll_picture_list.getChildAt(i)?.findViewById<View>(R.id.v_frame)
                        if (i == position) {
                            frame?.show()
                        } else {
                            frame?.hide()
                        }
                    }
                }
            }
        })
        iv_head_frame.onClickNew {
            // 主页加跳转
            val userId = iv_head_frame.getTag(R.id.view_tag_item_value) as? String
            if(userId!=null){
                // Opens another instance of this page for that user.
                ARouter.getInstance()
                        .build("/lmcore/activity/UserHomePageActivity")
                        .withString("USER_ID", userId)
                        .navigation()
            }
        }
    }

    private fun initViewModel() {
        // Scoped to this activity, so the same ViewModel instances are returned after a
        // configuration change.
        mViewModel = ViewModelProviders.of(this).get(UserHomePageViewModel::class.java)
        mUserInfoViewModel = ViewModelProviders.of(this).get(UserInfoViewModel::class.java)
        // Any non-null emission rebuilds the whole page through showViewByData.
        mViewModel?.homePageBean?.observe(this, Observer {
            if (it != null) {
                iv_more.show()
                showViewByData(it)
            }
        })
    }

    /**
     * Each call rebuilds the pager adapter, the tab navigator, the banner and the thumbnail row
     * from the bean.
     */
    private fun showViewByData(bean: HomePageBean) {
        if (bean.canReport)
            iv_more.show()
        else
            iv_more.hide()
        ////是否正在直播（隐藏或显示）,第一次提示
        if (bean.isLiving) {
            ll_living.show()
            // The bubble is shown only the first time a live home page is opened; the flag is kept
            // through SessionUtils.
            if (!SessionUtils.anchorHomePageBubbleStatus) {
                iv_living_bubble.show()
                SessionUtils.recordAnchorHomePageBubbleStatus(true)
            }
        } else {
            ll_living.hide()
        }

        //勋章
        showBadges(bean.anchorBadges)

        try {
            // The adapter is created only if mUserId parses as a Long; if it does not, the
            // exception is logged and the pager keeps no adapter, so initMagicIndicator builds a
            // navigator with no adapter.
            mViewModel?.mUserId?.toLong()?.let {
                mPagerAdapter = HomePageFragmentAdapter(supportFragmentManager, it, bean.userType == BusiConstant.UserType.anchor)
                viewpager.adapter = mPagerAdapter
                // Keeps up to three pages on each side of the current one alive.
                viewpager.offscreenPageLimit = 3
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // The first tab is always the profile tab; two more titles follow, depending on the user
        // type.
        mTitleList.add("资料")
        //是否是主播
        if (bean.userType == BusiConstant.UserType.anchor) {
            mIsAnchor = true
            iv_level.setImageResource(ImageUtils.getAnchorLevelResId(bean.anchorLevel))
            //粉丝数
            if (!bean.themeRoom) {
                tv_fans_count.show()
                tv_fans_count.text = resources.getString(R.string.fans_num) + bean.fansCount
            }
            //是否需要显示私聊
            if (bean.canPrivateChat) {
                view_private.show()
                tv_private.show()
            } else {
                view_private.hide()
                tv_private.hide()
            }
            //关注
            view_attention.show()
            tv_attention.show()
            // Counts above zero are appended after a space, so videoCount 5 gives the video title
            // followed by " 5", while 0 gives the bare title.
            mTitleList.add(if (bean.videoCount > 0) resources.getString(R.string.video) + " " + bean.videoCount else resources.getString(R.string.video))
            mTitleList.add(if (bean.postCount > 0) resources.getString(R.string.dynamic) + " " + bean.postCount else resources.getString(R.string.dynamic))

            //头像框
            if(bean.weekRankTop1HeadPic.isNotEmpty()){
                val sdvHead = findViewById<SimpleDraweeView>(R.id.sdv_head)
                sdvHead.show()
                iv_head_frame.show()
                iv_head_frame.setTag(R.id.view_tag_item_value,bean.weekRankTop1UserId)
                ImageUtils.loadImage(sdvHead,bean.weekRankTop1HeadPic,56f,56f)
            }
        } else {
            iv_level.setImageResource(ImageUtils.getUserLevelImg(bean.userLevel))
            tv_fans_count.hide()
            //主播后面没有粉丝数则隐藏
            mTitleList.add(if (bean.videoCount > 0) resources.getString(R.string.video_like) + " " + bean.videoCount else resources.getString(R.string.video_like))
            mTitleList.add(if (bean.postCount > 0) resources.getString(R.string.post_like) + " " + bean.postCount else resources.getString(R.string.post_like))
        }
        //昵称
        tv_nickname.text = bean.nickname
        tv_title_name.text = bean.nickname
        //贵族等级
        if(bean.royalPic.isNotEmpty()){
            val sdvRoyalLevel = findViewById<SimpleDraweeView>(R.id.sdv_royal_level)
            sdvRoyalLevel.show()
            ImageUtils.loadImageWithHeight_2(sdvRoyalLevel,bean.royalPic,DensityUtils.dp2px(16f))
        }else{
            findViewById<SimpleDraweeView>(R.id.sdv_royal_level).hide()
        }
        //显示性别
        when (bean.sex) {
            "Male" -> iv_gender.setImageResource(R.mipmap.icon_boy)
            "Female" -> iv_gender.setImageResource(R.mipmap.icon_girl)
            else -> iv_gender.hide()
        }
        showAttentionStatus(bean.isFollowed)
        if (bean.userType != BusiConstant.UserType.anchor) {
            //填充底部
            if (bean.showAddFriend) {
                view_user_chat.show()
                tv_chat.show()
                view_user_chat.isSelected = false
                tv_chat.isSelected = false
                tv_chat.text = resources.getString(R.string.add_chat)
            }
            if (bean.showPrivateChat) {
                view_user_chat.show()
                tv_chat.show()
                view_user_chat.isSelected = true
                tv_chat.isSelected = true
                tv_chat.text = resources.getString(R.string.private_title)
            }
        }

        initMagicIndicator()
        // Opened from a post, the page starts on tab index 2, after initMagicIndicator has reset
        // it to 0.
        if (mFrom == "Post" && (mPagerAdapter?.count ?: 0) > 0) viewpager.currentItem = 2
        banner?.setAdapter(bannerAdapter)
        banner?.setDelegate(bannerItemCick)
        // An empty image list gives the banner one empty-string item and hides the thumbnail row.
        if(bean.bgImgs.isNotEmpty()){
            banner?.setData(R.layout.item_bga_banner_image_2, bean.bgImgs, null)
            setPictureList(bean.bgImgs)
            ll_picture_list.show()
        }else{
            banner?.setData(arrayListOf(""), null)
            ll_picture_list.hide()
        }
        // Auto-play runs only when there is more than one image.
        banner?.setAutoPlayAble(bean.bgImgs.size > 1)
        banner?.setCurrentItem(0)
        mBgList = bean.bgImgs
    }

    private fun showBadges(anchorBadges: List<SingleBadge>) {
    }

    /**
     * @param showAnimation 默认无动画
     */
    private fun showAttentionStatus(followed: Boolean, showAnimation: Boolean = false) {
        if (followed) {
            view_attention.isSelected = true
            tv_attention.text = getString(R.string.unsubscribe)
            tv_attention.isSelected = true
        } else {
            view_attention.isSelected = false
            tv_attention.text = getString(R.string.subscribe)
            tv_attention.isSelected = false
        }
        //更新下缓存数据信息
        mViewModel?.homePageBean?.value?.isFollowed = followed
    }

    override fun isRegisterEventBus(): Boolean {
        return true
    }

    /**
     * 初始化 MagicIndicator
     */
    private fun initMagicIndicator() {
        // A new navigator is built on every call, replacing the previous one.
        mCommonNavigator = CommonNavigator(this)
        mCommonNavigator.isEnablePivotScroll = true
        // Scrolling keeps the selected title at 65% of the strip's width.
        mCommonNavigator.setScrollPivotX(0.65f)//设置滚动居中
        mCommonNavigator.setAdjustMode(false)
        mCommonNavigator.setSkimOver(true)
        mPagerAdapter?.let { pagerAdapter ->
            mCommonNavigator.adapter = object : CommonNavigatorAdapter() {
                override fun getCount(): Int {
                    return pagerAdapter.count
                }

                override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                    val titleView = SimplePagerTitleView(context)
                    titleView.text = mTitleList.getOrNull(index) ?: ""
                    titleView.setOnClickListener { viewpager.currentItem = index }
                    return titleView
                }

                override fun getIndicator(context: Context): IPagerIndicator? {
                    // Returning null means no indicator line is drawn under the selected title.
                    return null
                }
            }
        }

        magic_indicator.navigator = mCommonNavigator
        // Binds the indicator to the pager so page swipes and title taps stay in step.
        ViewPagerHelper.bind(magic_indicator, viewpager)
        viewpager.currentItem = 0
    }

    /**
     * Delivered on the main thread because it changes views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun notificeSubscribe(event: EventAction) {
        when (event.code) {
            EventBusCode.SubscribeChange -> {
                val subscribeResult = event.data as? SubscribeEvent
                subscribeResult?.apply {
                    // Failed subscription results leave the button unchanged.
                    if (isError) return@apply
                    //只处理当前主播主页的订阅结果
                    if (mViewModel?.homePageBean?.value?.userType != BusiConstant.UserType.anchor) {
                        return
                    }
                    // Only a result for this anchor's program updates the button.
                    if (programId == mViewModel?.homePageBean?.value?.programId) {
                        showAttentionStatus(isSubscribed)
                    }
                }
            }
        }
    }

    /**
     *  图片列表
     */
    private fun setPictureList(list: List<String>) {
        // Clearing first keeps repeated data loads from stacking duplicate thumbnails.
        if (ll_picture_list.childCount > 0) {
            ll_picture_list.removeAllViews()
        }
        list.forEachIndexed { i, s ->
            val v = LayoutInflater.from(this).inflate(R.layout.item_user_home_picture, null)
            // Every thumbnail except the first gets a 6dp left margin as spacing.
            if (i > 0) {
                val viewParams = LinearLayout.LayoutParams( LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT)
                viewParams.setMargins(DensityUtils.dp2px(6f), 0, 0, 0);
                v.layoutParams = viewParams
            }
            val iv = v.sdv_picture
            ImageUtils.loadImage(iv, s, 40f, 40f)
            val frame = v.v_frame
            frame.setViewBgDrawable("#FFFFFF",5,ViewOperators.NONE,true)
            // Only the first frame is visible, matching the banner's setCurrentItem(0) in
            // showViewByData.
            if (i == 0) frame.show() else frame.hide()
            v.onClickNew {
                //点击小图切换到对应的大图
                val position = v.getTag(R.id.view_tag_child_position) as? Int
                if (position != null) {
                    banner?.setCurrentItem(position)
                }
            }
            v.setTag(R.id.view_tag_child_position,i)
            ll_picture_list.addView(v)
        }
    }

    /**
     * banner
     */
    private val bannerAdapter: BGABanner.Adapter<SimpleDraweeView, String> by lazy {
        BgBCHomeBGAdapter(this,this)
    }
    private val bannerItemCick: BGABanner.Delegate<SimpleDraweeView, String> by lazy {
        BGABannerBgClickHandler(this)
    }

    private fun renderImage(bean: HomePageBean) {
    }

    companion object {
        /**
         * Starts the activity directly instead of returning anything; the int id is stored as a
         * string because initViews reads USER_ID with getStringExtra.
         */
        fun newInstance(act: Activity,userId:Int,programId:String?=null) {
            val intent = Intent(act, UserHomePageActivity::class.java)
            if (ForceUtils.activityMatch(intent)) {
                intent.putExtra("USER_ID", userId.toString())
                programId?.let {
                    intent.putExtra("PROGRAM_ID", it)
                }
                act.startActivity(intent)
            }
        }
    }
}
