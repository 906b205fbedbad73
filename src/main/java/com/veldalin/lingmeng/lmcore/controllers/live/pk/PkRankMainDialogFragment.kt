/*
 * Shows a bottom dialog of PK rank pages for a live room. The UserLayout argument decides whether
 * the pager offers four tabs or one. It also changes the tab-strip width and the empty-state text.
 * Activity-scoped PkMainViewModel LiveData drives the last-champion header, the error view and the
 * inner-layout mode. Child pages are built lazily and cached in mFragmentList. A MagicIndicator
 * strip swaps each tab's icon as the pager scrolls. A one-time hint bubble appears after a
 * one-second timer and hides after five more. onDestroy clears the shared LiveData values and
 * disposes both timers.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.pk

import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import android.util.SparseArray
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.veldalin.lingmeng.common.IntentParamKey
import com.veldalin.lingmeng.common.base.BaseDialogFragment
import com.veldalin.lingmeng.common.base.BaseViewFragment
import com.veldalin.lingmeng.common.bean.beans.PkRankLastChampionInfo
import com.veldalin.lingmeng.common.happybubble.BubbleDialog
import com.veldalin.lingmeng.common.happybubble.BubbleLayout
import com.veldalin.lingmeng.common.suger.hide
import com.veldalin.lingmeng.common.suger.onClickNew
import com.veldalin.lingmeng.common.suger.show
import com.veldalin.lingmeng.common.utils.BusiConstant
import com.veldalin.lingmeng.common.utils.DensityUtils
import com.veldalin.lingmeng.common.utils.GlobalUtils
import com.veldalin.lingmeng.common.utils.ImageUtils
import com.veldalin.lingmeng.common.utils.LMUtils
import com.veldalin.lingmeng.common.utils.ScreenUtils
import com.veldalin.lingmeng.common.utils.SessionUtils
import com.veldalin.lingmeng.lmcore.R
import com.veldalin.lingmeng.lmcore.controllers.live.UserHomePageActivity
import com.veldalin.lingmeng.lmcore.controllers.mainpage.PushWebActivity
import com.veldalin.lingmeng.lmcore.viewmodel.PkMainViewModel
import com.veldalin.lingmeng.lmcore.viewmodel.PlayerViewModel

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.dialog_pk_rank_main_two.*

import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView

import org.jetbrains.anko.startActivity

/**
 *  PK段位主窗口
 */

class PkRankMainDialogFragment : BaseDialogFragment() {

    /**
     * When true the pager shows all four tabs and the error text names the anchor; when false
     * getCount returns 1 and the tab strip is narrowed to a quarter of the screen.
     */
    private var mUserLayout = false
    /**
     * Flipped by every tab's select and deselect callbacks. It is one flag shared by all tabs, and
     * each callback returns early when the flag already holds the target state.
     */
    private var mSel = false
    /**
     * Subscription of the one-second delay before the bubble shows; mCloseDisposable holds the
     * five-second auto-hide. Both are disposed before a restart and in onDestroy.
     */
    private var mDisposable: Disposable? = null
    private var mCloseDisposable: Disposable? = null
    private var mPlayerViewModel: PlayerViewModel? = null
    private var mViewModel: PkMainViewModel? = null
    //气泡
    private var mBoxAwardBubble: BubbleDialog? = null

    companion object {
        /**
         * Used as the Bundle key for the layout flag; the private setter means only the companion
         * can change it.
         */
        var UserLayout = "UserLayout"
            private set

        fun newInstance(userLayout: Boolean): PkRankMainDialogFragment {
            val dialog = PkRankMainDialogFragment()
            dialog.arguments = Bundle().apply {
                putBoolean(UserLayout, userLayout)
            }
            return dialog
        }
    }


    override fun getLayoutId() = R.layout.dialog_pk_rank_main_two

    override fun onStart() {
        super.onStart()
        // Anchors the dialog to the bottom at full width and a fixed 346dp height. Clearing
        // FLAG_DIM_BEHIND leaves the screen behind the dialog undimmed.
        setDialogParams(gravity = Gravity.BOTTOM, width = ViewGroup.LayoutParams.MATCH_PARENT, height = DensityUtils.dp2px(346f))
        dialog?.window?.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
    }

    /**
     * Pages keyed by pager position. They are filled by the adapter's getFragment and read back in
     * getItem so that each position is built once.
     */
    private val mFragmentList: SparseArray<Fragment> = SparseArray()

    override fun initViews() {
        // This must run before the adapter is attached, because the adapter's getCount reads
        // mUserLayout. Missing arguments fall back to false, the one-tab layout.
        mUserLayout = arguments?.getBoolean(UserLayout) ?: false
        //prepare viewModel
        prepareViewModel()
        //events
        prepareEvents()
        vpPkRankPager?.adapter = mPKPagerAdapter
        // With a limit of four the pager keeps every page alive, so switching tabs does not
        // rebuild pages.
        vpPkRankPager?.offscreenPageLimit = tabImages.size
        vpPkRankPager?.setCurrentItem(0)

        initMagicIndicator()
        //气泡
        showLandlordsBubble()
    }


    private fun prepareViewModel() {

        // Both models are scoped to the host activity and shared with its other screens. With no
        // activity they stay null and every later ?. call on them does nothing.
        activity?.let {
            mPlayerViewModel = ViewModelProviders.of(it).get(PlayerViewModel::class.java)
        }
        mViewModel = activity?.let { ViewModelProviders.of(it).get(PkMainViewModel::class.java) }

        // Observers are tied to the fragment's lifecycle. Null values are skipped, and those are
        // what onDestroy writes.
        mViewModel?.lastChampionResult?.observe(this, Observer {
            info ->
            if (info != null) {
                setLastChampionViews(info)
            }

        })
        mViewModel?.errorStatus?.observe(this, Observer {
            if (it != null) {
                showErrorPage(it)
            }
        })

        // Only a true value hides the title, explain, refresh and background views; false or null
        // never shows them again.
        mViewModel?.innerLayoutFlag?.observe(this, Observer {
            if (it == true) {
                ivPkRankTitle?.hide()
                ivPkRankExplain?.hide()
                ivPkRankRefresh?.hide()
                view_bg?.hide()
            }
        })
    }

    private fun prepareEvents() {
        // Opens the PK level rules page in a web activity, passing EXTRA_FLAG_DO_NOT_GO_HOME as
        // true.
        ivPkRankExplain.onClickNew {
            activity?.startActivity<PushWebActivity>(
                BusiConstant.PUSH_URL to LMUtils.getDomainName("/rules/pkLevelDetail.html"),
                IntentParamKey.EXTRA_FLAG_DO_NOT_GO_HOME.name to true
            )
        }

        ivPkRankRefresh?.onClickNew {
            // Asks for a reload by writing true to the shared refresh LiveData; resetDialog does
            // the same.
            mViewModel?.refresh?.value = true
        }

        sdvPkRankLastHead?.onClickNew {
            // The tag is set by setLastChampionViews, so before any champion arrives the click
            // finds no PkRankLastChampionInfo and does nothing.
            val champion = it?.getTag(R.id.tag_pk_rank)
            if (champion is PkRankLastChampionInfo) {
                // A vacant champion slot has no programId, so the click ends here.
                champion.programId ?: return@onClickNew
                // If the champion is live, the player view model switches rooms to the champion's
                // programId. Otherwise, if checkLogin passes, their home page opens with userId
                // and programId as a string.
                if (champion.isLiving) {
                    mPlayerViewModel?.checkoutRoom?.value = champion.programId
                } else {
                    if (!GlobalUtils.checkLogin()) {
                        return@onClickNew
                    }
                    activity?.let {
                        UserHomePageActivity.newInstance(it, champion.userId, champion.programId.toString())
                    }

                }

            }
        }
    }

    private fun setLastChampionViews(info: PkRankLastChampionInfo?) {
        // The caller already drops nulls; this guard keeps direct calls safe from a null info.
        info ?: return
        sdvPkRankLastHead?.show()
        // Images load only for non-empty URLs, so an empty URL leaves whatever the view showed
        // before.
        if (!info.headPic.isNullOrEmpty()) {
            ImageUtils.loadImage(sdvPkRankLastHead, info.headPic, 34f, 34f)
        }

        if (info.isLiving) {
            flPkRankLastLivingRootView?.show()
            ImageUtils.setLivingView(sdvPkRankLastLiving)
        } else {
            flPkRankLastLivingRootView?.hide()
        }

        // Stores the whole info on the avatar for the click handler in prepareEvents.
        sdvPkRankLastHead?.setTag(R.id.tag_pk_rank, info)

        // A null programId means no champion, so placeholder text replaces the nickname.
        if (info.programId == null) {
            tvPkRankLastAnchorName?.text = "虚位以待"
        } else {
            tvPkRankLastAnchorName?.text = info.nickname.toString()
        }

        // For example, a seasonName of S3 gives the label S3冠军.
        tvPkRankLastRank?.text = "${info.seasonName}冠军"

        if (!info.icon.isNullOrEmpty()) {
            ImageUtils.loadImage(sdvPkRankLastIcon, info.icon, 40f, 40f)
        }
    }

    private fun initMagicIndicator() {
        // Each tab gets a quarter of the screen, e.g. 1080px gives 270px. In the one-tab layout
        // the strip itself is shrunk to that width.
        val tabWidth = ScreenUtils.screenWidth / 4
        if (!mUserLayout) {
            val params = miPkRankTab?.layoutParams
            params?.apply {
                width = tabWidth
                miPkRankTab?.layoutParams = params

            }
        }
        val commonNavigator2 = CommonNavigator(context)
        commonNavigator2.scrollPivotX = 0.65f
        // Adjust mode spreads the tab titles evenly across the strip's width.
        commonNavigator2.isAdjustMode = true
        commonNavigator2.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                // The tab count mirrors the pager, so one or four titles are built.
                return mPKPagerAdapter.count
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val simplePagerTitleView = CommonPagerTitleView(context)

                simplePagerTitleView.setContentView(R.layout.view_tab_title)
                val tabTitle = simplePagerTitleView.findViewById<ImageView>(R.id.ivTabTile)
                // Icons switch at the halfway point of a swipe. Scrolling from tab 0 to tab 1 at
                // 60% gives leavePercent 0.6 on tab 0, which shows unTabImages[0], and
                // enterPercent 0.6 on tab 1, which shows tabImages[1].
                simplePagerTitleView.onPagerTitleChangeListener =
                    object : CommonPagerTitleView.OnPagerTitleChangeListener {
                        override fun onDeselected(index: Int, totalCount: Int) {

                            if (!mSel) {
                                return
                            }
                            mSel = false
                        }

                        override fun onSelected(index: Int, totalCount: Int) {
                            if (mSel) {
                                return
                            }
                            mSel = true
                        }

                        override fun onLeave(
                            index: Int,
                            totalCount: Int,
                            leavePercent: Float,
                            leftToRight: Boolean
                        ) {

                            if (leavePercent >= 0.5f) {
                                tabTitle?.setImageResource(unTabImages[index])
                            } else {
                                tabTitle?.setImageResource(tabImages[index])
                            }
                        }

                        override fun onEnter(
                            index: Int, totalCount: Int, enterPercent: Float, leftToRight: Boolean
                        ) {
                            if (enterPercent >= 0.5f) {
                                tabTitle?.setImageResource(tabImages[index])
                            } else {
                                tabTitle?.setImageResource(unTabImages[index])
                            }
                        }
                    }
                // Every tab starts with its unselected icon; the pager callbacks bound below then
                // set the current tab's selected icon.
                tabTitle?.setImageResource(unTabImages[index])
                simplePagerTitleView.setOnClickListener {
                    // Tapping a title moves the pager, and the indicator follows through the
                    // ViewPagerHelper binding.
                    vpPkRankPager?.currentItem =
                        index
                }
                return simplePagerTitleView

            }

            // Draws a white bar 20dp wide and 2dp tall with 1dp rounded ends, raised 4dp. It
            // accelerates out of the old tab and decelerates into the new one.
            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                indicator.mode = LinePagerIndicator.MODE_EXACTLY
                indicator.lineHeight = DensityUtils.dp2px(2f).toFloat()
                indicator.lineWidth = DensityUtils.dp2px(20f).toFloat()
                indicator.roundRadius = DensityUtils.dp2px(1f).toFloat()
                indicator.startInterpolator = AccelerateInterpolator()
                indicator.endInterpolator = DecelerateInterpolator(2.0f)
                indicator.yOffset = DensityUtils.dp2px(4f).toFloat()
                indicator.setColors(context.resources.getColor(R.color.white))
                return indicator
            }
        }
        miPkRankTab.navigator = commonNavigator2
        // The navigator must be set before binding so that pager scroll events reach the title
        // callbacks.
        ViewPagerHelper.bind(miPkRankTab, vpPkRankPager)
    }

    override fun resetDialog() {
        mViewModel?.refresh?.value = true
    }

    /**
     * The champion header, tabs and pager are shown or hidden as a group, always opposite to the
     * exception view.
     */
    private fun showErrorPage(isShow: Boolean) {
        if (isShow) {
            clPkRankLastChampionRootView?.hide()
            miPkRankTab?.hide()
            vpPkRankPager?.hide()
        } else {
            clPkRankLastChampionRootView?.show()
            miPkRankTab?.show()
            vpPkRankPager?.show()
        }

        if (isShow) {
            try {
                // once inflated the stub is gone, so this throws and the inflated root is shown instead
                vsExceptionView.show()
            } catch (e: Exception) {
                // isShow is already true inside this branch, so only the null check matters here.
                val exceptionRootView = view?.findViewById<ConstraintLayout>(R.id.clExceptionRootView)
                if (isShow && exceptionRootView != null) {
                    exceptionRootView.show()
                }
            }
        }
        // If the stub was never inflated, the root does not exist yet and there is nothing to hide
        // or style.
        val clExceptionRootView = view?.findViewById<ConstraintLayout>(R.id.clExceptionRootView) ?: return
        if (!isShow) {
            clExceptionRootView.hide()
        } else {
            (clExceptionRootView.layoutParams as? ConstraintLayout.LayoutParams)?.apply {
                // Places the exception view directly below the title image. Its background is
                // removed and an empty-data image is shown.
                topToBottom = R.id.ivPkRankTitle
            }
            clExceptionRootView.background = null
            view?.findViewById<ImageView>(R.id.ivExceptionImage)?.setImageResource(R.mipmap.empty_data_03)
            val tvExceptionText = view?.findViewById<TextView>(R.id.tvExceptionText)
            // The user layout says the anchor has not started PK rank matches; the other layout
            // uses the generic message.
            if (mUserLayout) {
                tvExceptionText?.text = "主播暂未开启PK段位赛"
            } else {
                tvExceptionText?.text = "暂未开启PK段位赛"
            }

        }
    }


    //PK排行指示器的图标，未选中状态的图标
    val unTabImages = arrayOf(
        R.mipmap.lm_core_icon_pk_rank_tab_unanchor,
        R.mipmap.lm_core_icon_pk_rank_tab_unrecord,
        R.mipmap.lm_core_icon_pk_rank_tab_unuser,
        R.mipmap.lm_core_icon_pk_rank_tab_unlogbuch
    )

    //PK排行指示器的图标，选中状态的图标
    val tabImages = arrayOf(
        R.mipmap.lm_core_icon_pk_rank_tab_anchor,
        R.mipmap.lm_core_icon_pk_rank_tab_record,
        R.mipmap.lm_core_icon_pk_rank_tab_user,
        R.mipmap.lm_core_icon_pk_rank_tab_logbuch
    )

    /**
     * Built on first access in initViews. It uses childFragmentManager so the pages belong to this
     * dialog.
     */
    private val mPKPagerAdapter: FragmentPagerAdapter by lazy {
        object : FragmentPagerAdapter(childFragmentManager) {

            override fun getItem(position: Int): Fragment {
                // Returns the cached page if there is one; otherwise getFragment builds it and
                // caches it.
                return mFragmentList[position] ?: getFragment(position)
            }

            override fun getCount(): Int {
                return if (mUserLayout) {
                    // Four pages in the user layout, otherwise only the anchor page at position 0.
                    tabImages.size
                } else {
                    1
                }
            }

            override fun saveState(): Parcelable? {
                // Returning null means the adapter saves no page state.
                return null
            }

            private fun getFragment(position: Int): Fragment {
                val fragment: BaseViewFragment
                when (position) {
                    0 -> {
                        fragment = PkRankAnchorFragment()
                    }
                    1 -> {
                        fragment = PkRankRecordFragment()
                    }
                    2 -> {
                        fragment = PkRankUserContributionFragment()
                    }
                    else -> {
                        // Position 3 and any higher position map to the logbuch page.
                        fragment = PkRankLogbuchFragment()
                    }
                }
                mFragmentList.put(position, fragment)
                return fragment
            }
        }
    }

    /**
     * 强提示气泡
     */
    private fun showLandlordsBubble() {
        // Once the bubble has been recorded in the session, it is never shown again.
        if (SessionUtils.getPkRankBubble()) {
            return
        }
        // Cancels pending timers so a repeat call cannot stack two bubbles or two auto-hides.
        mDisposable?.dispose()
        mCloseDisposable?.dispose()
        val timeOut = 1L
        // After a one-second delay, on the main thread, the bubble is built once, anchored to the
        // explain icon and shown.
        mDisposable = Observable.timer(timeOut, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                if (mBoxAwardBubble == null) {
                    val bubbleLayout = BubbleLayout(context)
                    bubbleLayout.setBubbleColor(GlobalUtils.getColor(R.color.white))
                    // A shadow colour of 0 draws no visible shadow.
                    bubbleLayout.setShadowColor(0)
                    bubbleLayout.setBubbleRadius(DensityUtils.dp2px(4f))
                    bubbleLayout.setLookLength(DensityUtils.dp2px(10f))
                    val view = LayoutInflater.from(context).inflate(R.layout.dialog_bubble2, null)
                    val tv = view.findViewById<TextView>(R.id.tv_title)
                    tv?.run {
                        text = "新增欢乐斗模式"
                        textSize = 12f
                        setTextColor(GlobalUtils.getColor(R.color.black_333))
                        (layoutParams as? RelativeLayout.LayoutParams)?.run {
                            setPadding(
                                DensityUtils.dp2px(0f), DensityUtils.dp2px(0f),
                                DensityUtils.dp2px(0f), DensityUtils.dp2px(0f)
                            )
                        }
                    }
                    mBoxAwardBubble = BubbleDialog(context)
                        .addContentView(view)
                        .setPosition(BubbleDialog.Position.TOP)
                        .setTransParentBackground()
                        .setBubbleLayout(bubbleLayout)// 设置背景样式
                        .setThroughEvent(false, true)
                        .setOffsetY(8)
                }

                mBoxAwardBubble?.setClickedView(ivPkRankExplain)
                mBoxAwardBubble?.show()

                // The bubble is recorded as soon as it shows, so later openings skip it even if it
                // is dismissed early.
                SessionUtils.recordPkRankBubble()

                //5秒后自动隐藏引导提示
                mCloseDisposable = Observable.timer(5, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe {
                        mBoxAwardBubble?.hide()
                    }
            }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The view models outlive this dialog. Clearing their values to null keeps a later
        // dialog's observers from getting the old champion, refresh or error on subscribe, since
        // their null checks skip null.
        mViewModel?.lastChampionResult?.value = null
        mViewModel?.refresh?.value = null
        mViewModel?.errorStatus?.value = null
        mDisposable?.dispose()
        mCloseDisposable?.dispose()
        // Dismisses the bubble in case it is still on screen when the dialog is destroyed.
        mBoxAwardBubble?.dismiss()
    }

}
