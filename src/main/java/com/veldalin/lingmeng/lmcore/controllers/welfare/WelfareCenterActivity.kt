/*
 * Shows a two-page pager, a seven-day sign-in page and a task page, under a tab strip whose titles
 * change color and background as the user swipes. prepareViews first sets up the view model
 * observers, then gives the pager its lazily built fragment adapter, then builds the tab strip and
 * binds it to the pager. The view model drives navigation: when it reports that a live
 * recommendation is wanted, the activity asks it for a random program, and when a program id
 * arrives it opens the player. mTabTitles supplies both the tab labels and the page count.
 */
package com.veldalin.lingmeng.lmcore.controllers.welfare

import android.content.Context
import android.os.Bundle
import android.util.SparseArray
import android.view.View
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.veldalin.lingmeng.common.IntentParamKey
import com.veldalin.lingmeng.common.suger.onClickNew
import com.veldalin.lingmeng.common.utils.DensityUtils
import com.veldalin.lingmeng.lmcore.R
import com.veldalin.lingmeng.lmcore.basic.controllers.BaseViewActivity
import com.veldalin.lingmeng.lmcore.controllers.dialog.SigninDialogFragment
import com.veldalin.lingmeng.lmcore.controllers.live.PlayerActivity
import com.veldalin.lingmeng.lmcore.viewmodel.WelfareCenterViewModel

import kotlinx.android.synthetic.main.activity_welfare_center.*

import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView

/**
 *  福利中心页面
 */
@Deprecated(message = "老版弃用")
class WelfareCenterActivity : BaseViewActivity() {

    override fun getLayoutId(): Int = R.layout.activity_welfare_center

    /**
     * initMagicIndicator runs last because it binds the tab strip to the pager, which by then
     * already has its adapter and starting page.
     */
    override fun prepareViews(rootView: View, savedInstanceState: Bundle?) {
        super.prepareViews(rootView, savedInstanceState)
        prepareViewModel()
        vpWelfareCenterPager.adapter = mWCPagerAdapter
        // With only two pages, a limit of 2 keeps both fragments alive once they are created, so
        // switching tabs does not rebuild them.
        vpWelfareCenterPager.offscreenPageLimit = 2
        vpWelfareCenterPager.currentItem = 0
        initMagicIndicator()
    }

    private var mViewModel: WelfareCenterViewModel? = null

    private fun prepareViewModel() {
        mViewModel = ViewModelProviders.of(this).get(WelfareCenterViewModel::class.java)
        //需要推荐直播时，查询随机节目
        mViewModel?.requestRecommendLive?.observe(this, Observer {
            it?.apply {
                if (it) {
                    mViewModel?.queryRandomProgram()
                }
            }
        })
        //拿到随机推荐节目id，并跳转
        mViewModel?.getProgramId?.observe(this, Observer {
            it?.apply {
                val bundle = Bundle()
                bundle.putInt(IntentParamKey.PROGRAM_ID.name, it)
                bundle.putSerializable(IntentParamKey.BEAN.name, mViewModel?.mSigninSuccess)
                jump(PlayerActivity::class.java, bundle = bundle)
            }
        })
    }

    override fun initEvents(rootView: View) {
        ivWelfareCenterBack.onClickNew {
            finish()
        }
    }

    private fun initMagicIndicator() {
        val navigator = CommonNavigator(this)
        navigator.scrollPivotX = 0.65f
        // Adjust mode makes the titles share the strip's width instead of scrolling as a row.
        navigator.isAdjustMode = true
        navigator.adapter = object : CommonNavigatorAdapter() {
            // mWCPagerAdapter is a lazy val, so every title lookup reads the same adapter's count.
            override fun getCount(): Int = mWCPagerAdapter.count

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val view = CommonPagerTitleView(context)
                view.setContentView(R.layout.view_flip_card_tab_title)
                val tabTitle = view.findViewById<TextView>(R.id.tvFlipCardTabTitle)
                // Gives 12dp of horizontal and 6dp of vertical padding, converted to pixels,
                // around the coloured background.
                tabTitle.setPadding(
                    DensityUtils.dp2px(12f),
                    DensityUtils.dp2px(6f),
                    DensityUtils.dp2px(12f),
                    DensityUtils.dp2px(6f)
                )
                view.setOnPagerTitleChangeListener(object : CommonPagerTitleView.OnPagerTitleChangeListener {
                    override fun onSelected(index: Int, totalCount: Int) {
                        // mSel is one activity-wide flag shared by every title view, so these
                        // callbacks only skip redundant writes to it. Colors are set only in
                        // onLeave and onEnter.
                        if (mSel)
                            return
                        mSel = true
                    }

                    override fun onDeselected(index: Int, totalCount: Int) {
                        if (!mSel)
                            return
                        mSel = false
                    }

                    // Past the halfway mark the page being left takes the unselected look. For
                    // example, leavePercent 0.6 gives black_999 text on the gray background, while
                    // 0.3 keeps the golden one.
                    override fun onLeave(index: Int, totalCount: Int, leavePercent: Float, leftToRight: Boolean) {
                        if (leavePercent >= 0.5f) {
                            tabTitle.setTextColor(context.resources.getColor(R.color.black_999))
                            tabTitle.setBackgroundResource(R.drawable.lm_common_shape_bg_rectangle_gray_15)
                        } else {
                            tabTitle.setTextColor(context.resources.getColor(R.color.black_333))
                            tabTitle.setBackgroundResource(R.drawable.lm_common_shape_bg_rectangle_golden_15)
                        }
                    }

                    // This mirrors onLeave at the same 0.5 threshold, so during a swipe both
                    // titles switch style together at the halfway point.
                    override fun onEnter(index: Int, totalCount: Int, enterPercent: Float, leftToRight: Boolean) {
                        if (enterPercent >= 0.5f) {
                            tabTitle.setTextColor(context.resources.getColor(R.color.black_333))
                            tabTitle.setBackgroundResource(R.drawable.lm_common_shape_bg_rectangle_golden_15)
                        } else {
                            tabTitle.setTextColor(context.resources.getColor(R.color.black_999))
                            tabTitle.setBackgroundResource(R.drawable.lm_common_shape_bg_rectangle_gray_15)
                        }
                    }

                })
                // index comes from getCount, which is mTabTitles.size, so it is always within the
                // list.
                tabTitle.text = mTabTitles[index]
                view.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View?) {
                        // Only the pager is moved here. ViewPagerHelper relays its scroll back to
                        // the indicator, which then fires onEnter and onLeave.
                        vpWelfareCenterPager.setCurrentItem(index)
                    }

                })
                return view
            }

            override fun getIndicator(context: Context): IPagerIndicator? {
                // Returning null draws no underline. The selected tab is shown only by the
                // background swap above.
                return null
            }
        }
        miWelfareCenterIndicator.navigator = navigator
        ViewPagerHelper.bind(miWelfareCenterIndicator, vpWelfareCenterPager)
    }

    /**
     * Caches fragments by page position. getFragment fills it, and getItem reads it before
     * creating anything.
     */
    var mFragmentList = SparseArray<androidx.fragment.app.Fragment>()
    val mTabTitles = arrayListOf(
        "七日签到",
        "萌币任务"
    )
    private val mWCPagerAdapter: androidx.fragment.app.FragmentPagerAdapter by lazy {
        object : androidx.fragment.app.FragmentPagerAdapter(supportFragmentManager) {
            override fun getItem(position: Int): androidx.fragment.app.Fragment {
                val fragment = mFragmentList.get(position)
                return if (fragment == null) {
                    getFragment(position)
                } else {
                    fragment
                }
            }

            private fun getFragment(position: Int): androidx.fragment.app.Fragment {
                // Position 1 gets the task fragment and every other position gets the sign-in
                // fragment. The elvis operator substitutes a sign-in fragment if the chosen
                // factory returns null.
                val fragment =
                    when (position) {
                        //萌币任务
                        1 -> {
                            TaskFragment.newInstance(1)
                        }
                        //七日签到
                        else -> {
                            SigninDialogFragment.newInstance(1)
                        }
                    } ?: SigninDialogFragment.newInstance(1)
                mFragmentList.put(position, fragment)
                return fragment
            }

            /**
             * Two titles give two pages, which is the count that both the pager and the navigator
             * adapter use.
             */
            override fun getCount(): Int = mTabTitles.size

            override fun getPageTitle(position: Int): CharSequence? {
                return mTabTitles[position]
            }
        }
    }

    var mSel: Boolean = false

}
