/*
 * Shows a dialog with two pages of online users for one program, switched by a tab strip above the
 * pager. initViews reads the program id and user count from the arguments bundle that newInstance
 * fills, builds one OnlineListFragment per entry of tabTypes, and hands them to the lazily created
 * pager adapter. initMagicIndicator then builds a tab navigator whose tab count comes from that
 * adapter, so fragmentList must be filled first. A PlayerViewModel scoped to the host activity is
 * observed, and the dialog closes itself when privateMessageView receives a non-null value.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.online

import android.content.Context
import android.os.Bundle
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.veldalin.lingmeng.common.IntentParamKey
import com.veldalin.lingmeng.common.base.BaseDialogFragment
import com.veldalin.lingmeng.common.suger.hide
import com.veldalin.lingmeng.common.suger.onClick
import com.veldalin.lingmeng.common.widgets.ColorFlipPagerTitleView
import com.veldalin.lingmeng.lmcore.R
import com.veldalin.lingmeng.lmcore.viewmodel.PlayerViewModel

import kotlinx.android.synthetic.main.activity_online.*

import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator

import org.jetbrains.anko.textSizeDimen

/**
 * 在线用户列表
 * 弹窗模式的不用
 */
@Deprecated(message = "弹窗模式的不用")
class LiveOnlinesDialogFragment : BaseDialogFragment() {

    override fun getLayoutId(): Int {
        return R.layout.activity_online
    }

    override fun onStart() {
        super.onStart()
        // Sizing is reapplied in onStart, so it runs every time the dialog becomes visible, not
        // only when it is created.
        customDialogSize(80, 0, -1)
    }

    override fun reCoverView() {
        // Only the view model observer is set up again here; the pager and tabs built in initViews
        // are left as they are.
        initViewModel()
    }

    /**
     * Defaults to 0, the same value initViews falls back to when the argument is missing.
     */
    private var programId: Int = 0
    private var count = 0
    private lateinit var mCommonNavigator: CommonNavigator
    private lateinit var playerViewModel: PlayerViewModel
    /**
     * tabTypes and tabTitles are matched by index with the pages added in initViews, so all three
     * must keep the same order and length.
     */
    private val tabTypes = arrayListOf("all", "roommgr")
    val tabTitles = arrayListOf("玩家列表", "房管列表")

    override fun initViews() {
        initViewModel()
        // Throws if the fragment has no arguments bundle; a missing key only yields 0.
        programId = arguments!!.getInt(IntentParamKey.PROGRAM_ID.name, 0)
        count = arguments!!.getInt(IntentParamKey.USER_COUNT.name, 0)
        fragmentList.add(OnlineListFragment.newInstance().apply { setArgument(programId, tabTypes[0]) })
        fragmentList.add(OnlineListFragment.newInstance().apply { setArgument(programId, tabTypes[1]) })
        onlineViewPager.adapter = scorePagerAdapter
        // With the limit equal to the page count (2), both list pages stay alive, so switching
        // tabs does not recreate them.
        onlineViewPager.offscreenPageLimit = fragmentList.size
        onlineViewPager.currentItem = 0
        header_divide.hide()
        // The count is fixed at creation; for a userCount of 12 the title reads 在线玩家(12) and is
        // not refreshed afterwards.
        tvTitle.text = "在线玩家($count)"
        ivback.onClick {
            dismiss()
        }

        initMagicIndicator()

    }

    private fun initViewModel() {
        // Scoping to the activity gives this dialog the same PlayerViewModel instance that the
        // activity and its other fragments use.
        playerViewModel = ViewModelProviders.of(activity!!)[PlayerViewModel::class.java]

        playerViewModel.privateMessageView.observe(this, Observer {
            //关闭自己
            if (it !== null) {
                dismiss()
                // Resetting to null keeps a later observer registration from receiving the old
                // value and dismissing again; the null check then ignores it.
                playerViewModel.privateMessageView.value = (null)
            }
        })
    }

    var fragmentList = arrayListOf<Fragment>()
    /**
     * Created lazily on first use in initViews, when childFragmentManager is available.
     */
    private val scorePagerAdapter by lazy {

        object : FragmentStatePagerAdapter(childFragmentManager) {
            override fun getItem(position: Int): Fragment {
                //保护
                if (fragmentList.size <= position) {
                    return Fragment()
                }
                return fragmentList[position]
            }

            override fun getCount(): Int {
                return fragmentList.size
            }

            override fun getPageTitle(position: Int): CharSequence {

                //保护
                if (tabTitles.size <= position) {
                    return ""
                }

                return tabTitles[position]
            }

        }
    }

    /**
     * 初始化导航条
     */
    private fun initMagicIndicator() {
        mCommonNavigator = CommonNavigator(context)
        mCommonNavigator.isEnablePivotScroll = true
        // Places the selected tab at 65% of the strip width when the strip scrolls.
        mCommonNavigator.scrollPivotX = 0.65f
        mCommonNavigator.setAdjustMode(true)
        mCommonNavigator.setSkimOver(true)
        mCommonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                // The tab count follows the pager adapter, so tabs and pages stay equal in number.
                return scorePagerAdapter.count
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val simplePagerTitleView: ColorFlipPagerTitleView = ColorFlipPagerTitleView(context)
                simplePagerTitleView.textSizeDimen = R.dimen.text_size_small
                simplePagerTitleView.text = tabTitles[index]
                simplePagerTitleView.normalColor = context.resources.getColor(R.color.dark_white)
                simplePagerTitleView.selectedColor = context.resources.getColor(R.color.text_highlight)
                simplePagerTitleView.setOnClickListener {
                    // Tapping a tab moves the pager, and the binding below moves the indicator in
                    // turn.
                    onlineViewPager.currentItem = index
                }
                return simplePagerTitleView
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                // MODE_EXACTLY draws the line at the fixed 56dp lineWidth set below, not at the
                // width of the title.
                indicator.mode = LinePagerIndicator.MODE_EXACTLY
                indicator.lineHeight = UIUtil.dip2px(context, 2.0).toFloat()
                indicator.lineWidth = UIUtil.dip2px(context, 56.0).toFloat()
                indicator.roundRadius = UIUtil.dip2px(context, 3.0).toFloat()
                indicator.startInterpolator = AccelerateInterpolator()
                indicator.endInterpolator = DecelerateInterpolator(2.0f)
                indicator.setColors(context.resources.getColor(R.color.text_highlight))
                return indicator
            }
        }
        magic_indicator.navigator = mCommonNavigator
        // Pager scrolls and page changes are forwarded to the indicator so the line follows
        // swipes.
        ViewPagerHelper.bind(magic_indicator, onlineViewPager)

    }


    companion object {
        //带参数构造函数
        fun newInstance(programId: Int, userCount: Int): LiveOnlinesDialogFragment {
            // Arguments are stored under the same enum-name keys that initViews reads back.
            val fragment = LiveOnlinesDialogFragment()
            val bundle = Bundle()
            bundle.putInt(IntentParamKey.PROGRAM_ID.name, programId)
            bundle.putInt(IntentParamKey.USER_COUNT.name, userCount)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // These lifecycle overrides only log after calling the superclass.
        logger.info("onDestroy")
    }

    override fun onResume() {
        super.onResume()
        logger.info("onResume")
    }

    override fun onStop() {
        super.onStop()
        logger.info("onStop")
    }
}
