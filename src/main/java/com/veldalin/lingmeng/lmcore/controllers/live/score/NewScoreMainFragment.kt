/*
 * Shows a ranking panel whose pages are ScoreFragment instances in a ViewPager, with a
 * MagicIndicator tab strip above it. initViews reads the activity-scoped PlayerViewModel and fills
 * mTabTitles: one title for a theme room, otherwise three. It then attaches the lazily built pager
 * adapter and calls initMagicIndicator, so the titles must exist before either reads them. The
 * adapter caches each live page in mFragmentList, and onHiddenChanged uses that cache to pass show
 * and hide to the current page. A separate explain bubble is toggled by a button and closed by
 * taps on the root or when the page hides.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.score

import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import android.util.SparseArray
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.lifecycle.ViewModelProviders
import androidx.viewpager.widget.ViewPager

import com.veldalin.lingmeng.common.ViewOperators
import com.veldalin.lingmeng.common.base.BaseViewFragment
import com.veldalin.lingmeng.common.suger.hide
import com.veldalin.lingmeng.common.suger.onClickNew
import com.veldalin.lingmeng.common.suger.setViewBgDrawable
import com.veldalin.lingmeng.common.suger.show
import com.veldalin.lingmeng.common.utils.DensityUtils
import com.veldalin.lingmeng.common.utils.GlobalUtils
import com.veldalin.lingmeng.lmcore.R
import com.veldalin.lingmeng.lmcore.viewmodel.PlayerViewModel

import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView

/**
 * 新版积分榜面板
 */

class NewScoreMainFragment : BaseViewFragment() {

    private var mPlayerViewModel: PlayerViewModel? = null

    /**
     * Pages keyed by pager position. getFragment and instantiateItem fill it, and onHiddenChanged
     * reads it, so a position with no page created yet yields null.
     */
    var mFragmentList = SparseArray<BaseViewFragment>()

    var mTabTitles = arrayListOf<String>()

    override fun getLayoutId(): Int {
        return R.layout.fragment_new_main_score
    }

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        activity?.let {
            mPlayerViewModel = ViewModelProviders.of(it).get(PlayerViewModel::class.java)
        }
        // A null view model, for example with no activity attached, fails the == true check and
        // gives the three-tab layout.
        if (mPlayerViewModel?.isThemeRoom() == true){
            mTabTitles.add("本场人气榜")
        }
        else{
            mTabTitles.add("本场")
            mTabTitles.add("本周")
            mTabTitles.add("本月")
        }
        requireView().findViewById<MagicIndicator>(R.id.indicator).setViewBgDrawable(
            "#1A000000", 15, ViewOperators.NONE
        )
        requireView().findViewById<ViewPager>(R.id.view_pager).adapter = mPagerAdapter
        // The limit equals the tab count, so with three tabs every page stays alive and cached
        // while the user swipes.
        requireView().findViewById<ViewPager>(R.id.view_pager).offscreenPageLimit = mTabTitles.size

        initMagicIndicator()
    }

    /**
     * 处理整体面板的点击
     */
    override fun initEvents(rootView: View) {
        // Uses the current visibility to toggle, so each tap flips the bubble between shown and
        // hidden.
        requireView().findViewById<ImageView>(R.id.btn_explain).onClickNew {
            val isShown = requireView().findViewById<ImageView>(R.id.iv_bubble_explain).isShown
            if (isShown){
                requireView().findViewById<ImageView>(R.id.iv_bubble_explain).hide()
            }
            else{
                requireView().findViewById<ImageView>(R.id.iv_bubble_explain).show()
            }
        }
        // 点击空白区域，只消失
        requireView().findViewById<ConstraintLayout>(R.id.cl_root).onClickNew {
            // Unlike the button, this tap never opens the bubble.
            val isShown = requireView().findViewById<ImageView>(R.id.iv_bubble_explain).isShown
            if (isShown) requireView().findViewById<ImageView>(R.id.iv_bubble_explain).hide()
        }

    }

    /**
     * Closes the bubble when the panel hides, so it is not still open when the panel is shown
     * again.
     */
    override fun onPageHide() {
        val isShown = requireView().findViewById<ImageView>(R.id.iv_bubble_explain).isShown
        if (isShown) requireView().findViewById<ImageView>(R.id.iv_bubble_explain).hide()
    }


    /**
     * Builds the tab strip. Each title comes from mTabTitles, and the selected title gets the
     * app_main colour plus a dark rounded background. Tapping a title switches the pager. Must run
     * after the adapter is set, because the initial selection moves the pager.
     */
    private fun initMagicIndicator() {
        val commonNavigator = CommonNavigator(context)
        commonNavigator.isEnablePivotScroll = true
        commonNavigator.scrollPivotX = 0.65f
        commonNavigator.adjustMode = true
        commonNavigator.isSkimOver = true
        commonNavigator.adapter = object : CommonNavigatorAdapter() {

            override fun getCount(): Int {
                // Reads the count from the pager adapter, so the number of tabs always matches the
                // number of pages.
                return mPagerAdapter.count
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val titleView = CommonPagerTitleView(context)
                titleView.setContentView(R.layout.view_flip_card_tab_title)
                val tvTitle = titleView.findViewById<TextView>(R.id.tvFlipCardTabTitle)
                tvTitle.setPadding(
                    DensityUtils.dp2px(19f),
                    DensityUtils.dp2px(4f),
                    DensityUtils.dp2px(19f),
                    DensityUtils.dp2px(5f)
                )
                // The index here is the same position the pager adapter uses, so a title and its
                // page line up.
                tvTitle.text = mTabTitles[index]
                tvTitle.textSize = 14f
                titleView.onPagerTitleChangeListener = object : CommonPagerTitleView.OnPagerTitleChangeListener {

                    override fun onSelected(index: Int, totalCount: Int) {
                        tvTitle.setTextColor(GlobalUtils.getColor(R.color.app_main))
                        tvTitle.setViewBgDrawable("#323234", 15, ViewOperators.NONE)
                    }

                    override fun onDeselected(index: Int, totalCount: Int) {
                        tvTitle.setTextColor(GlobalUtils.getColor(R.color.black_999))
                        // Clearing the background removes the highlight added in onSelected.
                        tvTitle.background = null
                    }

                    override fun onLeave(index: Int, totalCount: Int, leavePercent: Float, leftToRight: Boolean) {}

                    override fun onEnter(index: Int, totalCount: Int, enterPercent: Float, leftToRight: Boolean) {}
                }
                titleView.setOnClickListener { requireView().findViewById<ViewPager>(R.id.view_pager).currentItem = index }
                return titleView
            }

            // With no indicator drawn, only the title colour and background mark the selected tab.
            override fun getIndicator(context: Context): IPagerIndicator? {
                return null
            }
        }
        requireView().findViewById<MagicIndicator>(R.id.indicator).navigator = commonNavigator

        //默认选中周排行
        if (mPlayerViewModel?.loginSuccessData?.value?.roomRankLocation == "W" && mPlayerViewModel?.isThemeRoom() != true) {
            // Styles the title right away. bind then hands later pager scrolls and selections to
            // the indicator.
            commonNavigator.onPageSelected(1)
            requireView().findViewById<ViewPager>(R.id.view_pager).currentItem = 1
            ViewPagerHelper.bind(requireView().findViewById<MagicIndicator>(R.id.indicator), requireView().findViewById<ViewPager>(R.id.view_pager))
        } else {
            commonNavigator.onPageSelected(0)
            requireView().findViewById<ViewPager>(R.id.view_pager).currentItem = 0
            ViewPagerHelper.bind(requireView().findViewById<MagicIndicator>(R.id.indicator), requireView().findViewById<ViewPager>(R.id.view_pager))
        }
    }

    /**
     * Created on first use in initViews, after mTabTitles is filled. It uses childFragmentManager
     * so the pages belong to this panel.
     */
    private val mPagerAdapter: FragmentPagerAdapter by lazy {
        object : FragmentPagerAdapter(childFragmentManager) {
            override fun getItem(position: Int): Fragment {
                // Looks up the cached page first, so each position builds its ScoreFragment once
                // and later calls get that same instance back.
                return mFragmentList[position] ?: getFragment(position)
            }

            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                // Caches the live page, including one restored by the fragment manager.
                return super.instantiateItem(container, position).also { item ->
                    (item as? BaseViewFragment)?.let { mFragmentList.put(position, it) }
                }
            }

            /**
             * Example: a theme room gives 1 page, and any other room gives 3.
             */
            override fun getCount(): Int {
                return mTabTitles.size
            }

            /**
             * Passes both the title and the position to the new page, and caches the page under
             * the same position that getItem looks up.
             */
            private fun getFragment(position: Int): Fragment {
                return ScoreFragment.newInstance(mTabTitles[position],position).apply {
                    mFragmentList.put(position, this)
                }
            }

            /** 不保存页面状态 */
            override fun saveState(): Parcelable? {
                // Returning null means the adapter saves no state of its own for its pages.
                return null
            }
        }
    }

    /**
     * The panel itself loads no data here.
     */
    override fun lazyLoadData() {
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Only the page at the current position gets the callback. If that position is not cached
        // yet, nothing is forwarded.
        requireView().findViewById<ViewPager>(R.id.view_pager)?.currentItem?.let {
            val fragment = mFragmentList[it]
            fragment?.run {
                if (!hidden) {
                    this.onPageShow()
                } else {
                    this.onPageHide()
                }
            }
        }
    }


}
