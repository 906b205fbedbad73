/*
 * Hosts a two-tab pager for an anchor's live earnings and live statistics. initViews tints the
 * status bar, builds the tab strip, attaches the pager adapter and wires the back button. Both the
 * tab strip and the pager take their count from tabTitles, so tab index n maps to page n.
 * ViewPagerHelper makes the strip follow pager scrolls, while a tab click moves the pager. The
 * pager adapter returns PublishIncomeFragment at position 0 and PublishDataFragment at every other
 * position, and both fragments read the same activity-scoped view model.
 */
package com.veldalin.lingmeng.lmcore.controllers.user

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.util.SparseArray
import android.view.View
import android.widget.ImageView

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager

import com.veldalin.lingmeng.common.base.BaseActivity
import com.veldalin.lingmeng.common.base.BaseFragment
import com.veldalin.lingmeng.common.suger.onClickNew
import com.veldalin.lingmeng.common.utils.GlobalUtils
import com.veldalin.lingmeng.common.utils.StatusBarUtil
import com.veldalin.lingmeng.common.widgets.ColorFlipPagerTitleView
import com.veldalin.lingmeng.lmcore.R

import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator

import org.jetbrains.anko.setTextSizeDimen

import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator

class PublishIncomeActivity : BaseActivity() {
    override fun getLayoutId(): Int {
        return R.layout.act_publish_income
    }

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        StatusBarUtil.setColor(this, GlobalUtils.formatColor("#2A2F4E"))
        initMagicIndicator()
        initViewPager()

        findViewById<ImageView>(R.id.iv_back).onClickNew {
            finish()
        }
    }

    private fun initMagicIndicator() {
        val commonNavigator = CommonNavigator(this)
        // With isAdjustMode off, each tab keeps its own width instead of the strip being split
        // evenly. scrollPivotX sets where across the strip the selected tab is scrolled to.
        commonNavigator.scrollPivotX = 0.65f
        commonNavigator.isAdjustMode = false
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return tabTitles.size
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val colorTransitionPagerTitleView = ColorFlipPagerTitleView(context)
                colorTransitionPagerTitleView.setTextSizeDimen(R.dimen.text_size_big)
                colorTransitionPagerTitleView.paint.isFakeBoldText = true
                colorTransitionPagerTitleView.text = tabTitles[index]
                // Unselected titles are white at alpha 0xB2, which is 178 of 255 or about 70%
                // opacity; the selected colour is opaque white.
                colorTransitionPagerTitleView.setNormalColor(GlobalUtils.formatColor("#B2FFFFFF"))
                colorTransitionPagerTitleView.setSelectedColor(ContextCompat.getColor(context, R.color.white))
                colorTransitionPagerTitleView.setOnClickListener {
                    logger.info("点击了：$index")
                    // A click only changes the pager page. The indicator then follows through the
                    // binding made at the end of initMagicIndicator.
                    findViewById<ViewPager>(R.id.view_pager).currentItem = index
                }
                return colorTransitionPagerTitleView
            }

            override fun getIndicator(context: Context): IPagerIndicator? {
                val indicator = LinePagerIndicator(context)
                indicator.mode = 2
                // Sizes are given in dp and converted to pixels for the screen density; for
                // example, 2 dp becomes about 6 px at density 3.
                indicator.lineHeight = UIUtil.dip2px(context, 2.0).toFloat()
                indicator.lineWidth = UIUtil.dip2px(context, 30.0).toFloat()
                indicator.roundRadius = UIUtil.dip2px(context, 3.0).toFloat()
                indicator.startInterpolator = AccelerateInterpolator()
                indicator.endInterpolator = DecelerateInterpolator(2.0f)
                indicator.setColors(Color.WHITE)
                return indicator
            }
        }
        findViewById<MagicIndicator>(R.id.magic_indicator).navigator = commonNavigator
        // Binding forwards the pager's scroll and page-selection events to the indicator, so the
        // strip tracks swipes as well as clicks.
        ViewPagerHelper.bind(findViewById(R.id.magic_indicator), findViewById<ViewPager>(R.id.view_pager))
    }

    /**
     * This list is the single source of the tab count for both the navigator adapter and the pager
     * adapter, and titles are matched to pages by index.
     */
    val tabTitles = mutableListOf("直播收益", "直播数据")
    private fun initViewPager() {
        findViewById<ViewPager>(R.id.view_pager)?.adapter = incomeFragmentAdapter
    }

    /**
     * Created on first use in initViewPager. FragmentStatePagerAdapter may destroy off-screen
     * fragments and calls getItem again when a page is needed, keeping the saved fragment state
     * through the fragment manager.
     */
    private val incomeFragmentAdapter by lazy {
        object : FragmentStatePagerAdapter(supportFragmentManager) {
            // Reuse a cached fragment if present, otherwise create a new one
            override fun getItem(position: Int): Fragment {
                return mFragmentList[position] ?: getFragment(position)
            }

            override fun getCount(): Int {
                return tabTitles.size
            }

            private fun getFragment(position: Int): BaseFragment {
                return when (position) {
                    // Any position other than 0, for example 1, yields PublishDataFragment, so
                    // adding a third title would show a second statistics page.
                    0 -> PublishIncomeFragment()
                    else -> PublishDataFragment()
                }
            }

            override fun getPageTitle(position: Int): CharSequence? = tabTitles[position]

        }
    }

    var mFragmentList: SparseArray<BaseFragment> = SparseArray<BaseFragment>()
}
