/*
 * Shows a two-tab screen: a ViewPager holds a fans page and an activity-badge page, with a
 * MagicIndicator tab strip above it. initViews sets the title, attaches a lazily built
 * FragmentStatePagerAdapter to the pager, then builds the tab strip. Both adapters take their
 * count and titles from mBadgeTabTitles, so that list fixes how many pages exist. Pages are
 * created on first request and kept in mBadgeFragmentList by position, and the strip is bound to
 * the pager last so swipes and tab clicks stay in step.
 */
package com.veldalin.lingmeng.lmapp.controllers.user

import com.alibaba.android.arouter.facade.annotation.Route
import android.content.Context
import android.os.Bundle
import android.util.SparseArray
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager
import com.veldalin.lingmeng.R
import com.veldalin.lingmeng.common.base.BaseViewFragment
import com.veldalin.lingmeng.common.suger.onClickNew
import com.veldalin.lingmeng.common.utils.GlobalUtils
import com.veldalin.lingmeng.common.widgets.ColorFlipPagerTitleView
import com.veldalin.lingmeng.lmapp.controllers.user.fragments.UserBadgeFragment
import com.veldalin.lingmeng.lmapp.controllers.user.fragments.UserFansFragment
import com.veldalin.lingmeng.lmcore.basic.controllers.BaseViewActivity
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import org.jetbrains.anko.dip
import org.jetbrains.anko.setTextSizeDimen

@Route(path = "/lmapp/activity/UserBadgeActivity")
class UserBadgeActivity : BaseViewActivity() {

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        findViewById<TextView>(R.id.tvTitle).text = "我的勋章"
        // Reading mStorePagerAdapter here runs its lazy initializer, so the adapter exists before
        // initMagicIndicator asks it for a count.
        findViewById<ViewPager>(R.id.vpHelpPager).adapter = mStorePagerAdapter
        initMagicIndicator()
    }

    override fun initEvents(rootView: View) {
        findViewById<ImageView>(R.id.ivBack).onClickNew{ onBackPressed()}
    }

    /**
     * Holds pages keyed by tab position so getItem hands back an existing fragment instead of
     * building another; nothing here removes entries.
     */
    var mBadgeFragmentList = SparseArray<BaseViewFragment>()

    /**
     * Order matters: index 0 becomes UserFansFragment and every other index a UserBadgeFragment,
     * and the pager and the tab strip both use this list's size as their page count.
     */
    val mBadgeTabTitles = arrayListOf("粉丝牌子","活动勋章")

    private val mStorePagerAdapter: FragmentStatePagerAdapter by lazy {
        object : FragmentStatePagerAdapter(supportFragmentManager) {
            override fun getItem(position: Int): Fragment {
                // SparseArray.get returns null for a missing key, so the first call for a position
                // falls through to getFragment, which builds and stores the page. For example, the
                // first request for position 1 builds a UserBadgeFragment, and later requests
                // reuse it.
                return mBadgeFragmentList.get(position) ?: getFragment(position)
            }

            override fun getCount(): Int {
                return mBadgeTabTitles.size
            }

            /**
             * 获取fragment
             */
            private fun getFragment(position: Int): BaseViewFragment {
                val fragment: BaseViewFragment
                // Each new page gets its own index and the title at that index.
                if(position==0){
                    fragment=UserFansFragment.newInstance(position,mBadgeTabTitles.get(position))
                } else{
                    fragment=UserBadgeFragment.newInstance(position,mBadgeTabTitles.get(position))
                }
                mBadgeFragmentList.put(position, fragment)
                return fragment
            }

            override fun getPageTitle(position: Int): CharSequence? {
                return mBadgeTabTitles.get(position)
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_user_badge

    /**
     * 初始化顶部TAB
     */
    private fun initMagicIndicator(position: Int = 0) {
        val commonNavigator = CommonNavigator(this)
        //左偏移
        commonNavigator.scrollPivotX = 0.65f
        // In adjust mode the titles share the strip's width instead of scrolling.
        commonNavigator.isAdjustMode = true
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            // Counting from the pager adapter keeps one tab per page.
            override fun getCount(): Int = mStorePagerAdapter.count
            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val colorTransitionPagerTitleView = ColorFlipPagerTitleView(context)
                colorTransitionPagerTitleView.setTextSizeDimen(R.dimen.text_size_big)
                colorTransitionPagerTitleView.text = mBadgeTabTitles[index]  //tab title
                colorTransitionPagerTitleView.normalColor = GlobalUtils.getColor(R.color.black_666)  //文字非选择颜色
                colorTransitionPagerTitleView.selectedColor = GlobalUtils.getColor(R.color.black_333)
                // A tap moves the pager, and the binding below then moves the indicator line.
                colorTransitionPagerTitleView.setOnClickListener {
                    findViewById<ViewPager>(R.id.vpHelpPager).currentItem = index // 点击切换page
                }
                return colorTransitionPagerTitleView
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val linePagerIndicator = LinePagerIndicator(context) //直线的下面横线
                // MODE_EXACTLY draws the line at the fixed 10dp lineWidth under each title, not at
                // the title's text width.
                linePagerIndicator.mode = LinePagerIndicator.MODE_EXACTLY //精确
                linePagerIndicator.lineHeight = dip(3f).toFloat()
                linePagerIndicator.lineWidth = dip(10f).toFloat()
                linePagerIndicator.roundRadius = dip(2f).toFloat()
                linePagerIndicator.startInterpolator = AccelerateInterpolator()
                linePagerIndicator.endInterpolator = DecelerateInterpolator(2.0f)
                linePagerIndicator.setColors(GlobalUtils.getColor(R.color.app_main))
                return linePagerIndicator
            }
        }

        findViewById<MagicIndicator>(R.id.miStoreIndicator).navigator = commonNavigator

        // The default position 0 passes this check; a value outside 0 until the title count skips
        // the initial selection.
        if (position >= 0 && position < mBadgeTabTitles.size) {
            findViewById<MagicIndicator>(R.id.miStoreIndicator).onPageSelected(
                position)
        }

        // Binding forwards the pager's scroll and selection events to the strip, so swipes move
        // the line as well as taps.
        ViewPagerHelper.bind(findViewById(R.id.miStoreIndicator),
            findViewById<ViewPager>(R.id.vpHelpPager))
    }
}
