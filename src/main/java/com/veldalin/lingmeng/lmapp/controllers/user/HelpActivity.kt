/*
 * Shows the help-and-announcements screen as two swipeable tabs, one HelpFragment per tab title.
 * The pager adapter builds each fragment on first request from its position and title, caches it
 * in a SparseArray and reuses it after that. initViews sets the adapter first and then builds the
 * tab strip, whose titles and indicator line are bound to the same ViewPager so that swiping and
 * tapping stay in sync. mHelpTabTitles sets the tab count for both the pager and the strip.
 */
package com.veldalin.lingmeng.lmapp.controllers.user

import com.alibaba.android.arouter.facade.annotation.Route
import android.content.Context
import android.os.Bundle
import android.util.SparseArray
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentStatePagerAdapter
import com.veldalin.lingmeng.R
import com.veldalin.lingmeng.common.base.BaseViewFragment
import com.veldalin.lingmeng.common.suger.onClickNew
import com.veldalin.lingmeng.common.utils.GlobalUtils
import com.veldalin.lingmeng.common.widgets.ColorFlipPagerTitleView
import com.veldalin.lingmeng.lmapp.controllers.user.fragments.HelpFragment
import com.veldalin.lingmeng.lmcore.basic.controllers.BaseViewActivity
import kotlinx.android.synthetic.main.activity_help.*
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import org.jetbrains.anko.dip
import org.jetbrains.anko.textSizeDimen

/****
 * 帮助中心
 */
@Route(path = "/lmapp/activity/HelpActivity")
class HelpActivity : BaseViewActivity() {
    /**
     * Maps tab position to its fragment. getFragment only adds entries and nothing here removes
     * them, so each position keeps returning the same fragment instance while the activity lives.
     */
    private var mHelpFragmentList: SparseArray<BaseViewFragment> = SparseArray()
    /**
     * The order of this list sets the tab positions. Each string is also passed to HelpFragment as
     * its type, so renaming a title changes what that fragment receives.
     */
    private val mHelpTabTitles = arrayListOf("热门问题", "公告通知")

    /**
     * Lazy, so supportFragmentManager is first read when initViews sets the adapter on the pager,
     * not while the activity is being constructed.
     */
    private val mStorePagerAdapter: FragmentStatePagerAdapter by lazy {
        object : FragmentStatePagerAdapter(this.supportFragmentManager) {

            override fun getPageTitle(position: Int): CharSequence? {
                return mHelpTabTitles[position]
            }

            override fun getItem(position: Int): Fragment {
                // For example, the first request for position 1 finds nothing cached and creates
                // HelpFragment.newInstance(1, "公告通知"). Later requests for position 1 return that
                // cached instance.
                return if (mHelpFragmentList.get(position) != null) {
                    mHelpFragmentList.get(position)!!
                } else {
                    getFragment(position)
                }
            }

            override fun getCount(): Int {
                return mHelpTabTitles.size
            }

            private fun getFragment(position: Int): BaseViewFragment {
                val type = mHelpTabTitles[position]
                val fragment = HelpFragment.newInstance(position, type)
                mHelpFragmentList.put(position, fragment)
                return fragment
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_help

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        tvTitle.text = "帮助与公告"
        vpHelpPager.adapter = mStorePagerAdapter
        initMagicIndicator()

    }

    override fun initEvents(rootView: View) {
        ivBack.onClickNew { onBackPressed() }
    }

    /**
     * position picks the tab that is highlighted at first. Callers here pass nothing, so it is 0.
     */
    private fun initMagicIndicator(position: Int = 0) {
        val commonNavigator = CommonNavigator(this)
        commonNavigator.scrollPivotX = 0.65f
        // adjustMode spreads the two titles evenly across the strip's width instead of sizing them
        // to their text.
        commonNavigator.adjustMode = true
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return mStorePagerAdapter.count
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val commonPagerTitleView = ColorFlipPagerTitleView(context)
                commonPagerTitleView.textSizeDimen = R.dimen.text_size_big
                commonPagerTitleView.text = mHelpTabTitles[index]
                commonPagerTitleView.setNormalColor(GlobalUtils.getColor(R.color.black_999))
                commonPagerTitleView.setSelectedColor(GlobalUtils.getColor(R.color.black_333))
                // Tapping a title moves the pager to that tab. The indicator then follows through
                // the binding made at the end of this method.
                commonPagerTitleView.setOnClickListener { vpHelpPager.currentItem = index }
                return commonPagerTitleView
            }

            override fun getIndicator(context: Context): IPagerIndicator? {
                val indicator = LinePagerIndicator(context)
                // MODE_EXACTLY draws the line at the fixed lineWidth of 20dp under each title,
                // whatever the title's text width.
                indicator.mode = LinePagerIndicator.MODE_EXACTLY
                indicator.lineHeight = dip(2f).toFloat()
                indicator.lineWidth = dip(20f).toFloat()
                indicator.roundRadius = dip(2f).toFloat()
                indicator.startInterpolator = AccelerateInterpolator()
                indicator.endInterpolator = DecelerateInterpolator(2.0f)
                indicator.yOffset = dip(6f).toFloat()
                indicator.setColors(GlobalUtils.getColor(R.color.primary_color))
                return indicator
            }
        }
        miStoreIndicator.navigator = commonNavigator
        // Out-of-range values are ignored. With two titles, only 0 and 1 preselect a tab, and -1
        // or 2 leave the default state.
        if (position in 0 until mHelpTabTitles.size) {
            miStoreIndicator.onPageSelected(position)
        }
        // Forwards the pager's scroll and selection callbacks to the indicator, so swiping moves
        // the line and the color flip.
        ViewPagerHelper.bind(miStoreIndicator, vpHelpPager)
    }
}
