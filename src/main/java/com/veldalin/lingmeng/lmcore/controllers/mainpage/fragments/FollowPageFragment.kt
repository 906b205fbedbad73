/*
 * Shows a four-tab pager of FollowFragment pages with a tab strip above it. initViews attaches the
 * pager adapter and then builds the tab navigator and binds it to the pager, so swipes and tab
 * clicks stay in step. The adapter stores each page it creates in mFollowFragmentList, keyed by
 * position. onHiddenChanged asks the same adapter for the current page and passes the host's hide
 * or show on to it.
 */
package com.veldalin.lingmeng.lmcore.controllers.mainpage.fragments

import android.content.Context
import android.os.Bundle
import android.util.SparseArray
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentStatePagerAdapter
import com.veldalin.lingmeng.common.base.BaseFragment
import com.veldalin.lingmeng.common.base.BaseViewFragment
import com.veldalin.lingmeng.common.utils.DensityUtils
import com.veldalin.lingmeng.common.utils.GlobalUtils
import com.veldalin.lingmeng.common.widgets.ColorFlipPagerTitleView
import com.veldalin.lingmeng.lmcore.R
import kotlinx.android.synthetic.main.fragment_follow_page.view.*
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import org.jetbrains.anko.setTextSizeDimen

class FollowPageFragment:BaseFragment(){
    companion object {
        fun newInstance()=FollowPageFragment()
    }

    private lateinit var mCommonNavigator: CommonNavigator

    override fun getLayoutId(): Int =R.layout.fragment_follow_page

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        requireView().vp_follow_pager.adapter=mFollowPagerAdapter
        // The limit equals the tab count (4), so every page stays alive while the user switches
        // tabs.
        requireView().vp_follow_pager.offscreenPageLimit = mFollowTabTitles.size
        requireView().vp_follow_pager.currentItem = 0
        initMagicIndicator()
    }

    /**
     * Page cache keyed by pager position and filled only by getFragment; nothing in this class
     * removes entries.
     */
    var mFollowFragmentList = SparseArray<FollowFragment>()

    /**
     * Titles and mFollowTabTypes are parallel by index, so both must keep the same length and
     * order. getCount uses the title count while getFragment reads types by the same position.
     */
    val mFollowTabTitles= arrayListOf("关注","守护","管理","看过")

    val mFollowTabTypes= arrayListOf<String>("FOLLOW","GUARD","MANAGER","SEE")

    /**
     * Because the adapter is lazy, childFragmentManager is first read in initViews, once the
     * fragment's view exists.
     */
    private val  mFollowPagerAdapter by lazy {
        object : FragmentStatePagerAdapter(childFragmentManager) {

            // reuse the cached page fragment if it was already created
            override fun getItem(position: Int): Fragment =
                    mFollowFragmentList[position] ?: getFragment(position)

            override fun getCount(): Int {
                return mFollowTabTitles.size
            }

            /**
             * Builds a page from its index and matching type string, then caches it. For example,
             * position 1 gives type "GUARD".
             */
            private fun getFragment(position: Int): FollowFragment {
                val type = mFollowTabTypes[position]
                val f = FollowFragment.newInstance(position, type)
                mFollowFragmentList.put(position, f)
                return f
            }

            override fun getPageTitle(position: Int): CharSequence? {
                return mFollowTabTitles[position]
            }

        }
    }

    private fun initMagicIndicator() {
        // Pivot scrolling keeps the selected tab near 65% of the strip's width. Adjust mode
        // spreads the tabs across the full width.
        mCommonNavigator = CommonNavigator(activity).apply {
            isEnablePivotScroll = true
            scrollPivotX=0.65f
            setAdjustMode(true)
            setSkimOver(true)
        }

        mCommonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                // The tab count comes from the pager adapter, so tabs and pages always match one
                // to one.
                return mFollowPagerAdapter.count
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val commonPagerTitleView = ColorFlipPagerTitleView(context)
                commonPagerTitleView.setTextSizeDimen(R.dimen.text_size_big)
                commonPagerTitleView.text = mFollowTabTitles[index]
                commonPagerTitleView.setNormalColor(GlobalUtils.getColor(R.color.black_999))
                commonPagerTitleView.setSelectedColor(GlobalUtils.getColor(R.color.black_333))

                // A tab click only changes the pager page. The binding below then moves the tab
                // highlight.
                commonPagerTitleView.setOnClickListener { _view -> requireView().vp_follow_pager.currentItem = index }

                return commonPagerTitleView
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                // MODE_EXACTLY draws the line at the fixed 29dp lineWidth rather than at the
                // title's width.
                val indicator = LinePagerIndicator(context).apply {
                    mode = LinePagerIndicator.MODE_EXACTLY
                    lineHeight = DensityUtils.dp2px(3f).toFloat()
                    lineWidth = DensityUtils.dp2px(29f).toFloat()
                    roundRadius = DensityUtils.dp2px(3f).toFloat()
                    startInterpolator = AccelerateInterpolator()
                    endInterpolator = DecelerateInterpolator(2.0f)
                    yOffset=DensityUtils.dp2px(4f).toFloat()
                    setColors(GlobalUtils.getColor(R.color.primary_color))
                }
                return indicator
            }
        }

        requireView().mi_magic_indicator.navigator = mCommonNavigator
        // Binding passes the pager's scroll and selection events to the indicator.
        ViewPagerHelper.bind(requireView().mi_magic_indicator, requireView().vp_follow_pager)
    }

    /**
     * Passes the host fragment's visibility change down to the page currently on screen.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        requireView().vp_follow_pager?.apply {
            // instantiateItem returns the page the adapter already holds, so this is the live page;
            // pages that are not BaseViewFragment get no show/hide call.
            val currentFragment = mFollowPagerAdapter.instantiateItem(this, currentItem) as? BaseViewFragment
            if (currentFragment != null) {
                if (!hidden) {
                    currentFragment.onPageShow()
                } else {
                    currentFragment.onPageHide()
                }
            }
        }

    }
}
