/*
 * Shows a tabbed ornament centre whose pages come from tab data loaded by OrnamentCenterViewModel.
 * initViews reads the source and page type from the intent, then attaches the pager adapter and
 * the magic indicator before it calls queryTab, so each tab update only needs a notify and a tab
 * switch. LiveData observers react to the view model: they fill mTabTitles and select a tab, show
 * an error stub with a reload button, toggle the loading dialog, play a full-screen WebP or SVGA
 * overlay, and record equipment changes. When the activity is destroyed, it posts
 * RefreshLiveUserInfoEvent only if it was opened from the player and the equipment changed.
 */
package com.veldalin.lingmeng.lmcore.controllers.user.ornament

import com.alibaba.android.arouter.facade.annotation.Route
import android.content.Context
import android.os.Bundle
import android.util.SparseArray
import android.view.View
import android.view.ViewStub
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.facebook.drawee.view.SimpleDraweeView
import com.veldalin.lingmeng.common.IntentParamKey
import com.veldalin.lingmeng.common.base.BaseActivity
import com.veldalin.lingmeng.common.base.BaseFragment
import com.veldalin.lingmeng.common.base.dialog.LoadingDialog
import com.veldalin.lingmeng.common.bean.beans.OrnamentCenterDressItem
import com.veldalin.lingmeng.common.bean.beans.PagerTab
import com.veldalin.lingmeng.common.bean.events.RefreshLiveUserInfoEvent
import com.veldalin.lingmeng.common.suger.hide
import com.veldalin.lingmeng.common.suger.onClickNew
import com.veldalin.lingmeng.common.suger.show
import com.veldalin.lingmeng.common.utils.DensityUtils
import com.veldalin.lingmeng.common.utils.GlobalUtils
import com.veldalin.lingmeng.common.utils.ImageUtils
import com.veldalin.lingmeng.common.utils.ScreenUtils
import com.veldalin.lingmeng.common.utils.StatusBarUtil
import com.veldalin.lingmeng.common.utils.StringHelper
import com.veldalin.lingmeng.common.utils.svga.SVGAHelper
import com.veldalin.lingmeng.common.widgets.ColorFlipPagerTitleView
import com.veldalin.lingmeng.common.widgets.svgaView.SVGAPlayerView
import com.veldalin.lingmeng.lmcore.R
import com.veldalin.lingmeng.lmcore.viewmodel.OrnamentCenterViewModel
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity

import kotlinx.android.synthetic.main.activity_ornament_center.*

import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator

import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.setTextSizeDimen

/**
 * 装扮中心
 *
 */
@Route(path = "/lmcore/activity/OrnamentCenterActivity")
class OrnamentCenterActivity : BaseActivity(){

    /**
     * Scoped to this activity through ViewModelProviders.of(this), so it survives configuration
     * changes. It is created on first access in initViewModel.
     */
    private val mViewModel by lazy {
        ViewModelProviders.of(this).get(OrnamentCenterViewModel::class.java)
    }

    /**
     * Assigned in initMagicIndicator, which initViews runs before any tab data can arrive, so
     * refreshTabList can safely call notifyDataSetChanged on it.
     */
    private lateinit var mCommonNavigator: CommonNavigator

    /**
     * These three views stay null until playFullAni inflates the layout_full_animation stub.
     * stopFullAni checks mFullRootView to see whether that has happened.
     */
    private var mFullRootView:ConstraintLayout? = null
    private var mFullWebView: SimpleDraweeView? = null
    private var mFullSvgaView: SVGAPlayerView? = null

    /**
     * mIsChange only ever becomes true, and only when the page came from the player. Together with
     * mIsFromPlayer it decides whether onDestroy posts the refresh event.
     */
    private var mIsChange = false
    private var mIsFromPlayer = false

    override fun getLayoutId(): Int = R.layout.activity_ornament_center

    override fun onDestroy() {
        super.onDestroy()

        // The loading dialog may still be up if a request is in flight, so it is dismissed here
        // rather than left attached to a finishing activity.
        if (loadingDialog.isShowing) {
            loadingDialog.dismiss()
        }
        stopFullAni()
        // Listeners are asked to refresh live user info only when this page was opened from the
        // player and an equipment change was observed.
        if (mIsChange && mIsFromPlayer){
            EventBus.getDefault().post(RefreshLiveUserInfoEvent())
        }
    }

    override fun setHeader() {
        //透明化
        StatusBarUtil.setTransparent(this)
        //header_view设置顶部边距
        (header_view.layoutParams as? ConstraintLayout.LayoutParams)?.apply{
            // Moves the header down by the status bar height so it sits below the status bar that
            // was just made transparent.
            topMargin = StatusBarUtil.getStatusBarHeight(this@OrnamentCenterActivity)
        }
    }

    /**
     * Holds the tab code requested through the intent. A blank value means the server's default
     * tab from tabList is used instead.
     */
    private var defaultType = ""

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        // Only the exact string "player" counts, so a missing extra gives false.
        mIsFromPlayer = intent.getStringExtra(IntentParamKey.SOURCE.name) == "player"
        //接受参数
        val pageType = intent.getStringExtra(IntentParamKey.PAGE_TYPE.name)
        if (pageType == null){
            defaultType = ""
        }else{
            defaultType = pageType
        }

        // The adapter and indicator read counts from mTabTitles, which is still empty here, so
        // both start with zero pages.
        view_pager.adapter = pagerAdapter
        initMagicIndicator()

        initViewModel()
        mViewModel.queryTab()
    }

    private fun initViewModel(){
        mViewModel.tabList.observe(this, Observer {
            it?.let { info->
                findViewById<ConstraintLayout>(R.id.linearLayout6)?.let { layout->
                    layout.hide()
                }
                // The limit is set to the tab count so every tab page, once created, stays alive.
                // For example, 4 tabs give a limit of 4.
                view_pager.offscreenPageLimit = info.tabList.size
                // The titles are replaced rather than appended, so a reload after an error does
                // not duplicate tabs.
                mTabTitles.clear()
                mTabTitles.addAll(info.tabList)
                // A tab requested in the intent takes priority. For example, if the intent has no
                // type and info.defaultType is "frame", the frame tab opens.
                refreshTabList(if (defaultType.isBlank()) info.defaultType else defaultType)
            }
        })

        //异常处理
        mViewModel.error.observe(this, Observer {
            // Comparing with true also ignores null emissions.
            if (it == true){
                showErrorView()
            }
        })

        //loading
        mViewModel.isShowLoadingDialog.observe(this, Observer {
            // null is ignored. The show and dismiss calls are guarded so the dialog is never shown
            // twice or dismissed when it is already hidden.
            if (it == null) return@Observer
            if (it){
                if (!loadingDialog.isShowing) {
                    loadingDialog.showDialog("稍等片刻...")
                }
            }else{
                if (loadingDialog.isShowing) {
                    loadingDialog.dismiss()
                }
            }
        })

        //播放全屏动画
        mViewModel.showFullAni.observe(this, Observer {
            it?.let {
                playFullAni(it)
                mViewModel.isHideSmallAni.value = true
            }
        })

        //装备有变化时
        mViewModel.equipStatus.observe(this, Observer {
            if (it != null){
                // Any non-null equipment status latches the flag. Nothing resets it for the life
                // of the activity.
                if (mIsFromPlayer && !mIsChange){
                    mIsChange = true
                }
            }
        })
    }

    override fun initEvents(rootView: View) {
        btn_back.onClickNew {
            finish()
        }

        btn_full_bg.onClickNew {
            // Guards against clicks arriving after the background has already been hidden.
            if (btn_full_bg.isShown){
                stopFullAni()
                btn_full_bg.hide()
                mViewModel.isHideSmallAni.value = false
            }
        }
    }

    /**
     * An empty tab list leaves the pager and indicator untouched.
     */
    private fun refreshTabList(currentTab: String? = null) {
        if (mTabTitles.isNotEmpty()){
            pagerAdapter.notifyDataSetChanged()
            // The navigator is notified as well because its getCount reads pagerAdapter.count.
            mCommonNavigator.notifyDataSetChanged()

            if (!currentTab.isNullOrEmpty()) {
                switchToTab(currentTab)
            }
        }
    }

    private fun switchToTab(currentTabCode: String?) {
        if (mTabTitles.isEmpty()) return
        // indexOfFirst gives -1 for an unknown or null code, which falls back to the first tab.
        // For example, "x" with no match selects index 0.
        val tabIndex = mTabTitles.indexOfFirst { currentTabCode == it.typeCode }
        val tabIndex2Select = if (tabIndex < 0) 0 else tabIndex
       if (pagerAdapter.count >= tabIndex2Select) {
            // Passing false jumps straight to the page without a scroll animation.
            view_pager.setCurrentItem(tabIndex2Select, false)
        }
    }

    private fun showErrorView(){
        try {
            // After the first inflate the stub is replaced and findViewById returns null, so this
            // call throws. The exception is caught, and later errors reuse the already inflated
            // view.
            findViewById<ViewStub>(R.id.error_view).inflate()
        }catch (e:Exception){
            e.printStackTrace()
        }

        // This container is shown on error and hidden again when tab data arrives.
        findViewById<ConstraintLayout>(R.id.linearLayout6)?.let { layout->
            layout.show()
        }

        findViewById<TextView>(R.id.tv_reload)?.let { view->
            view.onClickNew {
                // Retrying re-runs the same query that initViews started. Each error re-sets this
                // listener.
                mViewModel.queryTab()
            }
        }

    }

    private fun playFullAni(info: OrnamentCenterDressItem){
        // There is nothing to play when both URLs are empty.
        if (info.webp.isEmpty() && info.svg.isEmpty()) return

        // The stub exists only until its first inflation. After that, the cached fields are reused
        // on every call.
        if (findViewById<ViewStub>(R.id.layout_full_animation) != null) {
            val stub = findViewById<ViewStub>(R.id.layout_full_animation).inflate()
            mFullRootView = stub.findViewById(R.id.cl_ani_root)
            mFullWebView = stub.findViewById(R.id.sdv_webp)
            mFullSvgaView = stub.findViewById(R.id.spv_svga)
        }

        // WebP takes priority over SVGA whenever a WebP URL is present.
        if (mFullRootView != null) {
            btn_full_bg.show()
            mFullRootView?.show()
            if (info.webp.isNotEmpty()){
                // Splitting on "?" drops the query string, so "a.webp?x=1" loads "a.webp". split
                // always returns at least one element, so index 0 exists.
                val webp = info.webp.split("?")
                try {
                    if (webp.isNotEmpty()) {
                        mFullSvgaView?.hide()
                        mFullWebView?.show()
                        mFullWebView?.let {
                            // The image is requested at full screen width and height in pixels.
                            ImageUtils.loadImageInPx(
                                it,
                                webp[0],
                                ScreenUtils.getScreenWidth(),
                                ScreenUtils.getScreenHeight()
                            )
                        }
                    }
                }catch (e:Exception){
                    e.printStackTrace()
                }
            }else{
                val svga = info.svg.split("?")
                try {
                    if (svga.isNotEmpty()) {
                        mFullSvgaView?.show()
                        mFullWebView?.hide()
                        // The SVGA file is parsed asynchronously from the OSS URL. Playback starts
                        // only in onComplete, and onError does nothing, so no animation starts on
                        // failure.
                        SVGAHelper.startParse(
                            StringHelper.getOssImgUrl(svga[0]),
                            object :
                                SVGAParser.ParseCompletion {
                                override fun onComplete(videoItem: SVGAVideoEntity) {
                                    mFullSvgaView?.setVideoItem(videoItem)
                                    mFullSvgaView?.startAnimation()
                                }

                                override fun onError() {
                                }
                            })
                    }
                }catch (e:Exception){
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * This is called both from the background tap and from onDestroy. It does nothing before the
     * stub is inflated.
     */
    private fun stopFullAni(){
        if (mFullRootView != null){
            mFullSvgaView?.stopAnimation()
            mFullRootView?.hide()
        }
    }

    /**
     * Caches fragments by position, and getItem reuses a cached fragment before creating a new
     * one.
     */
    internal var mFragmentList = SparseArray<BaseFragment>()
    /**
     * Shared by the pager adapter and the navigator, which both derive their page counts and
     * titles from it.
     */
    internal val mTabTitles = arrayListOf<PagerTab>()
    private val loadingDialog by lazy {
        LoadingDialog(this)
    }

    private fun initMagicIndicator() {
        mCommonNavigator = CommonNavigator(this).apply {
            isEnablePivotScroll = true
            // The selected title scrolls toward 65% of the indicator's width.
            scrollPivotX = 0.65f
            isAdjustMode = false
            isSkimOver = true
            adapter = object : CommonNavigatorAdapter() {
                override fun getCount(): Int {
                    return pagerAdapter.count
                }

                override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                    val commonPagerTitleView = ColorFlipPagerTitleView(context).apply {
                        setTextSizeDimen(R.dimen.sp_16)
                        text = mTabTitles[index].typeName
                        normalColor = GlobalUtils.formatColor("#66FFFFFF")
                        selectedColor = GlobalUtils.formatColor("#FFDB74")
                        setOnClickListener {
                            view_pager.currentItem = index

                        }
                    }
                    return commonPagerTitleView
                }

                override fun getIndicator(context: Context): IPagerIndicator {
                    val indicator = LinePagerIndicator(context)
                    // MODE_EXACTLY draws the line at the fixed 12dp lineWidth instead of the title
                    // width.
                    indicator.mode = LinePagerIndicator.MODE_EXACTLY
                    indicator.lineHeight = DensityUtils.dp2px(4).toFloat()
                    indicator.lineWidth = DensityUtils.dp2px(12).toFloat()
                    indicator.roundRadius = DensityUtils.dp2px(2).toFloat()
                    indicator.startInterpolator = AccelerateInterpolator()
                    indicator.endInterpolator = DecelerateInterpolator(2.0f)
                    indicator.setColors(GlobalUtils.getColor(R.color.primary_color))
                    return indicator
                }
            }
        }
        magic_indicator.navigator = mCommonNavigator
        // Forwards the pager's scroll and selection events to the indicator.
        ViewPagerHelper.bind(magic_indicator, view_pager)
    }

    private val pagerAdapter by lazy {
        object : FragmentStatePagerAdapter(supportFragmentManager) {
            /**
             * A position that is not yet cached returns null from the SparseArray, which falls
             * through to getFragment to create and cache a fragment.
             */
            override fun getItem(position: Int): Fragment = mFragmentList.get(position)
                ?: getFragment(position)

            override fun getCount() = mTabTitles.size

            private fun getFragment(position: Int): BaseFragment {
                val tab = mTabTitles[position]
                // Each fragment receives its position and its own tab data.
                val homeFragment = OrnamentCenterTabFragment.newInstance(position, tab)
                mFragmentList.put(position, homeFragment)
                return homeFragment
            }

            override fun getPageTitle(position: Int): CharSequence? {
                return mTabTitles[position].typeName
            }
        }
    }
}
