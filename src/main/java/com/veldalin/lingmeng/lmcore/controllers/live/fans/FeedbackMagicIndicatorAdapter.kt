/*
 * Builds the tab strip for the feedback pager, with one title view per page of the wrapped pager
 * adapter and no indicator line. Each title is inflated from a layout and takes its text from the
 * fragment's mFeedbackTabTitles. It switches between two greys as a swipe crosses the halfway
 * point, and it turns bold or normal through the fragment's shared mSel flag. Tapping a title
 * moves the feedback ViewPager to that tab.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.fans

import android.content.Context
import android.graphics.Typeface
import android.widget.TextView

import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager

import com.veldalin.lingmeng.lmcore.R

import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView

internal class FeedbackMagicIndicatorAdapter(
    private val pagerAdapter: FragmentPagerAdapter,
    private val fragment: FansClubFragment,
    private val navigator: CommonNavigator
) : CommonNavigatorAdapter() {
    override fun getCount(): Int {
        return pagerAdapter.count
    }

    override fun getIndicator(context: Context): IPagerIndicator? {
        return null
    }

    override fun getTitleView(context: Context, index: Int): IPagerTitleView {
        val colorTransitionPagerTitleView = CommonPagerTitleView(context)
        colorTransitionPagerTitleView.setContentView(R.layout.view_fans_feedback_tab_title)
        val tabTitle = colorTransitionPagerTitleView.findViewById<TextView>(R.id.tvFansFeedbackTitle)

        // Colour switches in one step rather than blending: a tab entering at 0.6 turns dark,
        // while at 0.4 it stays light, and leaving mirrors this.
        colorTransitionPagerTitleView.onPagerTitleChangeListener = object : CommonPagerTitleView.OnPagerTitleChangeListener {

            // Title color follows whichever side of the swipe is past halfway
            override fun onEnter(index: Int, totalCount: Int, enterPercent: Float, leftToRight: Boolean) {
                if (enterPercent >= 0.5f) {
                    tabTitle.setTextColor(context.resources.getColor(R.color.black_333))
                } else {
                    tabTitle.setTextColor(context.resources.getColor(R.color.black_999))
                }
            }

            override fun onLeave(index: Int, totalCount: Int, leavePercent: Float, leftToRight: Boolean) {
                if (leavePercent >= 0.5f) {
                    tabTitle.setTextColor(context.resources.getColor(R.color.black_999))
                } else {
                    tabTitle.setTextColor(context.resources.getColor(R.color.black_333))
                }
            }

            // mSel is one flag for all tabs on the fragment, so a tab only turns bold while no tab
            // is marked selected, and onDeselected only restores normal weight while one is.
            override fun onSelected(index: Int, totalCount: Int) {
                if (fragment.mSel)
                    return
                tabTitle.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                fragment.mSel = true
            }

            override fun onDeselected(index: Int, totalCount: Int) {
                if (!fragment.mSel) {
                    return
                }
                tabTitle.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                fragment.mSel = false
            }
        }

        tabTitle.text = fragment.mFeedbackTabTitles[index]

        // The ViewPager is looked up by id at click time, so the fragment's view must exist when
        // the tab is tapped.
        colorTransitionPagerTitleView.setOnClickListener {
            fragment.view!!.findViewById<ViewPager>(R.id.vpFasnFeedbackPager).currentItem = index
        }
        return colorTransitionPagerTitleView
    }

}
