/*
 * Supplies the MagicIndicator navigator with one colour-flipping title per page and a short line
 * indicator. Titles are read from the activity's mTabTitles and the count from the content pager
 * adapter. Tapping a title moves the activity's content pager to that index, and the bound
 * indicator then follows.
 */
package com.veldalin.lingmeng.lmcore.controllers.user.number

import android.content.Context
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager
import com.veldalin.lingmeng.common.utils.GlobalUtils
import com.veldalin.lingmeng.common.widgets.ColorFlipPagerTitleView
import com.veldalin.lingmeng.lmcore.R
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import org.jetbrains.anko.dip
import org.jetbrains.anko.textSizeDimen

class TabNavigatorAdapter(private val pagerAdapter: FragmentStatePagerAdapter, private val activity: NewUserNumberActivity,
                          private val navigator: CommonNavigator) : CommonNavigatorAdapter() {
    /**
     * The pager adapter's getCount is mTabTitles.size, so every index passed to getTitleView is
     * valid for mTabTitles.
     */
    override fun getCount(): Int = pagerAdapter.count

    override fun getTitleView(context: Context, index: Int): IPagerTitleView {
        val titleView = ColorFlipPagerTitleView(context)
        titleView.textSizeDimen = R.dimen.sp_16
        titleView.text = activity.mTabTitles[index]
        titleView.normalColor = GlobalUtils.getColor(R.color.black_999)
        titleView.selectedColor = GlobalUtils.getColor(R.color.black_333)
        titleView.setOnClickListener { _ ->
            activity.findViewById<ViewPager>(R.id.vpContentPager).currentItem = index
        }
        return titleView
    }

    override fun getIndicator(context: Context): IPagerIndicator {
        val indicator = LinePagerIndicator(context)
        // MODE_EXACTLY draws the line at the fixed lineWidth of 6 dp instead of sizing it to the
        // title. It has a 1 dp corner radius and a 6 dp yOffset.
        indicator.mode = LinePagerIndicator.MODE_EXACTLY
        indicator.lineHeight = activity.dip(2).toFloat()
        indicator.lineWidth = activity.dip(6).toFloat()
        indicator.roundRadius = activity.dip(1).toFloat()
        // The accelerating start and decelerating end interpolators move the line's two edges at
        // different speeds during a swipe.
        indicator.startInterpolator = AccelerateInterpolator()
        indicator.endInterpolator = DecelerateInterpolator(2.0f)
        indicator.yOffset = activity.dip(6).toFloat()

        indicator.setColors(GlobalUtils.formatColor("#FFD630"))
        return indicator
    }
}
