/*
 * Hosts a two-page screen: a content ViewPager fed by a FragmentStatePagerAdapter, with
 * MagicIndicator tabs built by TabNavigatorAdapter from the same titles. initViews sets up the
 * pager, picks the start page from an intent extra, builds the indicator for that page, then
 * observes the view model's chooseStore to jump to page 1. Fragments are created per position on
 * first request and cached in mStoreFragmentList. A background page adapter and a listener that
 * mirrors one pager's scroll onto another are also defined here.
 */
package com.veldalin.lingmeng.lmcore.controllers.user.number

import com.alibaba.android.arouter.facade.annotation.Route
import android.os.Bundle
import android.util.SparseArray
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.alibaba.android.arouter.launcher.ARouter
import com.veldalin.lingmeng.common.FromPager
import com.veldalin.lingmeng.common.IntentParamKey
import com.veldalin.lingmeng.common.base.BaseActivity
import com.veldalin.lingmeng.common.base.BaseFragment
import com.veldalin.lingmeng.common.suger.hide
import com.veldalin.lingmeng.common.suger.onClickNew
import com.veldalin.lingmeng.common.utils.ScreenUtils
import com.veldalin.lingmeng.lmcore.R
import com.veldalin.lingmeng.lmcore.basic.widgets.viewpager.LinkedViewPager
import com.veldalin.lingmeng.lmcore.viewmodel.NewUserNumberViewModel
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator

@Route(path = "/lmcore/activity/NewUserNumberActivity")
class NewUserNumberActivity : BaseActivity() {

    private var mViewModel: NewUserNumberViewModel? = null

    /**
     * Fragments cached by page position and filled by getFragment. getItem checks this cache
     * first, so each position returns the same instance for as long as the activity lives.
     */
    var mStoreFragmentList: SparseArray<BaseFragment> = SparseArray()

    /**
     * The page count and titles both come from this list. Both adapters and TabNavigatorAdapter
     * read its size, so adding a title adds a page.
     */
    val mTabTitles = arrayListOf("我的靓号", "靓号商城")

    override fun getLayoutId(): Int = R.layout.activity_new_user_store

    private val mStorePagerAdapter: FragmentStatePagerAdapter by lazy {
        object : FragmentStatePagerAdapter(supportFragmentManager) {
            override fun getItem(position: Int): Fragment = mStoreFragmentList.get(position) ?: getFragment(position)


            override fun getCount(): Int = mTabTitles.size

            private fun getFragment(position: Int): BaseFragment {
                val fragment =
                    when (position) {
                        // Page 1 is looked up through ARouter by path. If navigation yields null
                        // or something that is not a BaseFragment, the as? cast gives null and a
                        // NewUserNumberFragment is used, so a fragment is always returned.
                        1 -> (ARouter.getInstance()
                            .build("/lmapp/fragment/StoreNumberFragment").navigation() as? BaseFragment)
                                ?: NewUserNumberFragment()
                        else -> {
                            NewUserNumberFragment()
                        }
                    }
                mStoreFragmentList.put(position, fragment)
                return fragment
            }

            override fun getPageTitle(position: Int): CharSequence = mTabTitles[position]
        }
    }

    private val mBgPagerAdapter: PagerAdapter by lazy {
        object : PagerAdapter() {
            override fun isViewFromObject(view: View, `object`: Any): Boolean = view == `object`

            override fun getCount(): Int = mTabTitles.size

            /**
             * Each call inflates a fresh view. Page 0's image is half the screen tall with a
             * transparent background, and every other page fills its parent with bg_user_store.
             * The height is changed only when the ImageView's params are LinearLayout params.
             * Otherwise param is null and the layout's own size stays.
             */
            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                val view = View.inflate(this@NewUserNumberActivity, R.layout.view_bg_new_store, null)
                val iv = view.findViewById<ImageView>(R.id.ivBg)
                val param = (iv.layoutParams as? LinearLayout.LayoutParams)
                when (position) {
                    0 -> {
                        param?.height = ScreenUtils.getScreenHeight() / 2
                        iv.setBackgroundResource(R.color.transparent)
                    }
                    else -> {
                        param?.height = ViewGroup.LayoutParams.MATCH_PARENT
                        iv.setBackgroundResource(R.drawable.bg_user_store)
                    }
                }
                container.addView(view)
                return view
            }

            override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
                container.removeView(`object` as View)
            }
        }
    }

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        // A missing FORM extra falls back to FromPager.NOMAL, which takes the page-0 branch below.
        val form = intent.getStringExtra(IntentParamKey.FORM.name) ?: FromPager.NOMAL
        findViewById<ViewPager>(R.id.vpContentPager).adapter = mStorePagerAdapter
        val bgViewPager = findViewById<LinkedViewPager>(R.id.vpBgPager)
        bgViewPager.hide()
        findViewById<RelativeLayout>(R.id.rlTitleRoot).setBackgroundResource(R.color.white)
        findViewById<ImageView>(R.id.ivback).setImageResource(R.mipmap.nav_back)
        // The current item is set before the indicator exists, so initMagicIndicator is passed the
        // same index to highlight the matching tab.
        if (form == FromPager.GOODNUMBER_PAGE) {
            findViewById<ViewPager>(R.id.vpContentPager).currentItem = 1
            initMagicIndicator(1)
        } else {
            findViewById<ViewPager>(R.id.vpContentPager).currentItem = 0
            initMagicIndicator()
        }
        mViewModel = ViewModelProviders.of(this).get(NewUserNumberViewModel::class.java)
        // Only a true value switches pages. The navigator is told directly as well as the pager,
        // so the tab highlight moves too.
        mViewModel?.chooseStore?.observe(this, Observer {
            if (it) {
                findViewById<ViewPager>(R.id.vpContentPager).currentItem = 1
                findViewById<MagicIndicator>(R.id.miIndicator).navigator.onPageSelected(1)
            }
        })
    }


    override fun initEvents(rootView: View) {
        findViewById<ImageView>(R.id.ivback).onClickNew { onBackPressed() }
    }

    /**
     * 页面顶部的指示器
     * 我的靓号 vs 靓号商城
     */
    private fun initMagicIndicator(position: Int = 0) {
        val commonNavigator = CommonNavigator(this)
        commonNavigator.scrollPivotX = 0.65f
        commonNavigator.adjustMode = true
        commonNavigator.adapter = TabNavigatorAdapter(mStorePagerAdapter, this, commonNavigator)
        findViewById<MagicIndicator>(R.id.miIndicator).navigator = commonNavigator
        // An index outside the tab list is skipped, which leaves no tab preselected instead of
        // selecting a missing one.
        if (position >= 0 && position < mTabTitles.size) {
            commonNavigator.onPageSelected(position)
        }
        ViewPagerHelper.bind(
            findViewById<MagicIndicator>(R.id.miIndicator),
            findViewById<ViewPager>(R.id.vpContentPager)
        )
    }

    /**
     * Scrolls linkViewPager in proportion to selfViewPager by turning position and offset into
     * pixels, using each pager's width plus page margin. Example: self width 1000, margin 0,
     * position 1 and offset 200 px give 1200. A link width of 500 then scrolls to 500*1200/1000 =
     * 600. Integer division drops any fraction.
     */
    inner class BaseLinkPageChangeListener(private val selfViewPager: ViewPager, private val linkViewPager: ViewPager) :
        ViewPager.OnPageChangeListener {

        private var pos = 0

        /**
         * When scrolling settles, the link pager is set to the last selected page so that its item
         * index matches, not just its pixel offset.
         */
        override fun onPageScrollStateChanged(state: Int) {
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                linkViewPager.currentItem = pos
            }
        }

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            val scrollXDistance =
                (selfViewPager.width + selfViewPager.pageMargin) * position + positionOffsetPixels
            val linkScrollX = (linkViewPager.width + linkViewPager.pageMargin) * scrollXDistance /
                    (selfViewPager.width + selfViewPager.pageMargin)
            if (linkViewPager.scrollX != linkScrollX) {
                linkViewPager.scrollTo(linkScrollX, 0)
            }
        }

        override fun onPageSelected(position: Int) {
            pos = position
        }

    }
}
