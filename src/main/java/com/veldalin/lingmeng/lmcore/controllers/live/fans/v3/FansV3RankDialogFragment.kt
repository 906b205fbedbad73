/*
 * Shows a bottom-anchored dialog with two fan-group ranking pages, this week and last week,
 * switched through a tab strip. A FragmentPagerAdapter builds each page on first request and
 * caches it in mFragmentList by position. A CommonNavigator draws one title per adapter page plus
 * a line indicator. ViewPagerHelper ties the strip to the ViewPager so swipes move the indicator,
 * while title clicks set the pager's current item. Every view lookup goes through requireView(),
 * so initViews and its helpers only work once the fragment's view exists.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.fans.v3

import android.content.Context
import android.util.SparseArray
import android.view.Gravity
import android.view.WindowManager
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.alibaba.android.arouter.launcher.ARouter
import com.veldalin.lingmeng.common.IntentParamKey
import com.veldalin.lingmeng.common.ViewOperators
import com.veldalin.lingmeng.common.base.BaseDialogFragment
import com.veldalin.lingmeng.common.base.BaseFragment
import com.veldalin.lingmeng.common.suger.onClickNew
import com.veldalin.lingmeng.common.suger.setViewBgDrawable
import com.veldalin.lingmeng.common.utils.BusiConstant
import com.veldalin.lingmeng.common.utils.DensityUtils
import com.veldalin.lingmeng.common.utils.GlobalUtils
import com.veldalin.lingmeng.common.utils.LMUtils
import com.veldalin.lingmeng.lmcore.R
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textSizeDimen
import android.os.Parcelable

/**
 * 粉丝团V3排行榜
 *
 */
class FansV3RankDialogFragment : BaseDialogFragment() {

    /**
     * Page cache keyed by pager position, filled only by getFragment, so each position is built
     * once per dialog instance.
     */
    var mFragmentList: SparseArray<BaseFragment> = SparseArray<BaseFragment>()

    val mTabTitles = arrayListOf(
        "本周榜单", "上周榜单"
    )

    /**
     * Lazy so that childFragmentManager is read only when the ViewPager first asks for the adapter
     * in initViews.
     */
    private val mAdapter by lazy {
        object : FragmentPagerAdapter(childFragmentManager) {
            override fun getItem(position: Int): BaseFragment {
                // A cached fragment is returned as-is; a miss (null from the SparseArray) falls
                // through to creating and caching a new one.
                val frag = mFragmentList[position]
                return frag ?: getFragment(position)
            }

            /**
             * Reports no saved adapter state, so the pager has nothing of its own to restore.
             */
            override fun saveState(): Parcelable? = null

            /**
             * The tab count is derived from mTabTitles, which also drives the indicator through
             * mAdapter.count, so adding a title adds both a page and a tab.
             */
            override fun getCount(): Int = mTabTitles.size

            private fun getFragment(position: Int): BaseFragment {
                // Only position 0 gets the "FansWeek" list; every other position, including any
                // added later, gets "FansLastWeek".
                val fragment = if (position == 0) {
                    FansV3RankListFragment.newInstance("FansWeek")
                } else {
                    FansV3RankListFragment.newInstance("FansLastWeek")
                }

                // The fragment is cached before being returned, so a later getItem for the same
                // position reuses it instead of creating a duplicate.
                mFragmentList.put(position, fragment)
                return fragment
            }

            override fun getPageTitle(position: Int): CharSequence {
                return mTabTitles[position]
            }
        }
    }


    override fun getLayoutId(): Int = R.layout.dialog_fans_v3_rank

    override fun setWindowAnimations() {
        dialog?.window?.setWindowAnimations(R.style.dialog_right_style)
    }

    override fun onStart() {
        super.onStart()
        // The window attributes are read, the dim is changed to 0.2, and then they are written
        // back, because the change only takes effect on reassignment.
        val layoutParams = dialog?.window?.attributes
        layoutParams?.dimAmount = 0.2f
        dialog?.window?.attributes = layoutParams
        // Passes bottom gravity, MATCH_PARENT and a 512dp pixel value, so the sheet spans the
        // screen width at a fixed height.
        setDialogParams(0, Gravity.BOTTOM, WindowManager.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(512f))
    }

    override fun initViews() {
        requireView().findViewById<ConstraintLayout>(R.id.cl_rank_root).setViewBgDrawable(
            "#210A35", 10,
            ViewOperators.TOP
        )
        requireView().findViewById<ViewPager>(R.id.vp_viewpager).apply {
            adapter = mAdapter
            // With two titles the limit is 2, so both ranking pages stay alive while the user
            // switches between them.
            offscreenPageLimit = mTabTitles.size
            currentItem = 0
        }
        // The navigator reads mAdapter.count, so the pager adapter must be set first.
        initMagicIndicator()
        prepareEvents()
    }

    private fun prepareEvents() {
        requireView().findViewById<ImageView>(R.id.iv_back).onClickNew {
            dismiss()
        }

        requireView().findViewById<TextView>(R.id.tv_explain).onClickNew {
            // Opens the fan-list rules page in the web activity through the router, with a flag
            // telling it not to return to the home screen.
            ARouter.getInstance().build("/lmcore/activity/PushWebActivity")
                .withString(BusiConstant.PUSH_URL, LMUtils.getDomainName("/rules/fansListExplain.html"))
                .withBoolean(IntentParamKey.EXTRA_FLAG_DO_NOT_GO_HOME.name, true)
                .navigation()
        }
    }

    private fun initMagicIndicator() {
        val commonNavigator = CommonNavigator(activity)
        commonNavigator.scrollPivotX = 0.65f
        // Adjust mode spreads the tab titles evenly across the strip's width.
        commonNavigator.isAdjustMode = true
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return mAdapter.count
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val titleView = CommonPagerTitleView(context)
                titleView.setContentView(R.layout.view_flip_card_tab_title)
                val titleTextView = titleView.findViewById<TextView>(R.id.tvFlipCardTabTitle)
                // Selected tabs turn light and 14sp while deselected ones turn grey and 12sp; the
                // enter and leave callbacks are left empty, so there is no gradual change during a
                // swipe.
                titleView.onPagerTitleChangeListener = object : CommonPagerTitleView.OnPagerTitleChangeListener {
                    override fun onDeselected(index: Int, totalCount: Int) {
                        titleTextView.textColor = GlobalUtils.formatColor("#97969D")
                        titleTextView.textSizeDimen = R.dimen.sp_12
                    }

                    override fun onSelected(index: Int, totalCount: Int) {
                        titleTextView.textColor = GlobalUtils.formatColor("#FFF9E0")
                        titleTextView.textSizeDimen = R.dimen.sp_14
                    }

                    override fun onEnter(index: Int, totalCount: Int, enterPercent: Float, leftToRight: Boolean) {
                    }

                    override fun onLeave(index: Int, totalCount: Int, leavePercent: Float, leftToRight: Boolean) {
                    }
                }
                titleTextView.text = mTabTitles[index]
                // Clicking a title only moves the pager; the title styling follows through the
                // binding made at the end of initMagicIndicator.
                titleView.setOnClickListener {
                    requireView().findViewById<ViewPager>(R.id.vp_viewpager).currentItem = index
                }
                return titleView
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                // MODE_EXACTLY draws the line at the fixed lineWidth (10dp) instead of matching
                // the title's width.
                indicator.mode = LinePagerIndicator.MODE_EXACTLY
                indicator.lineHeight = DensityUtils.dp2px(2).toFloat()
                indicator.lineWidth = DensityUtils.dp2px(10).toFloat()
                indicator.roundRadius = DensityUtils.dp2px(1).toFloat()
                indicator.startInterpolator = AccelerateInterpolator()
                indicator.endInterpolator = DecelerateInterpolator(2.0f)
                indicator.yOffset = DensityUtils.dp2px(8).toFloat()
                indicator.setColors(GlobalUtils.formatColor("#CE9F4C"))
                return indicator
            }
        }
        val magicIndicator = requireView().findViewById<MagicIndicator>(R.id.mi_tab_list)
        magicIndicator.navigator = commonNavigator
        // Forwards the pager's scroll and selection events to the indicator; the navigator must
        // already be assigned here, or those events have no titles to update.
        ViewPagerHelper.bind(requireView().findViewById(R.id.mi_tab_list), requireView().findViewById(R.id.vp_viewpager))
    }
}
