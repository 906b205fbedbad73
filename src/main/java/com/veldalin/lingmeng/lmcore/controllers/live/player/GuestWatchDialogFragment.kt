/*
 * Shows a bottom-anchored dialog with two swipeable pages, one for our side's program and one for
 * the other side's, switched by an image tab strip. newInstance stores the info as a serializable
 * argument, and initViews reads it back into mDataSource before building the pager. The lazy pager
 * adapter then creates one GuestWatchFragment per page from the pk id and that side's program id.
 * The navigator takes its tab count from the same adapter and is bound to the ViewPager, so
 * scrolling swaps tab images and tapping a tab moves the pager, while a rule button opens an image
 * dialog.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.player

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.os.Parcelable
import android.util.SparseArray
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.veldalin.lingmeng.common.IntentParamKey
import com.veldalin.lingmeng.common.ViewOperators
import com.veldalin.lingmeng.common.base.BaseDialogFragment
import com.veldalin.lingmeng.common.base.BaseViewFragment
import com.veldalin.lingmeng.common.base.dialog.ImageDialogFragment
import com.veldalin.lingmeng.common.bean.beans.GuestWatchInfo
import com.veldalin.lingmeng.common.suger.onClickNew
import com.veldalin.lingmeng.common.suger.setViewBgDrawable
import com.veldalin.lingmeng.common.utils.DensityUtils
import com.veldalin.lingmeng.common.utils.GlobalUtils
import com.veldalin.lingmeng.lmcore.R
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView

/**
 * 贵宾观战席弹窗
 */
class GuestWatchDialogFragment : BaseDialogFragment() {

    companion object {

        /**
         * Build the dialog through this so the info is in the arguments bundle under
         * IntentParamKey.BEAN's name; otherwise initViews finds nothing and mDataSource stays
         * null.
         */
        fun newInstance(info: GuestWatchInfo): GuestWatchDialogFragment {
            val bundle = Bundle()
            bundle.putSerializable(IntentParamKey.BEAN.name, info)
            val dialog = GuestWatchDialogFragment()
            dialog.arguments = bundle
            return dialog
        }
    }

    /**
     * Stays null until initViews runs; when it is null, pages are created with empty pk and
     * program ids.
     */
    var mDataSource: GuestWatchInfo? = null

    //规则图片
    private var mImageFragment: ImageDialogFragment? = null

    /**
     * Shared by both title views; onSelected sets it true and onDeselected sets it false, each
     * returning early when it already holds that value.
     */
    var mSel = false

    /**
     * Index 0 is our side's tab and index 1 the other side's, matching pager positions. The page
     * count comes from tabImages.size, so both arrays must stay the same length.
     */
    val unTabImages = arrayOf(R.mipmap.lm_core_icon_guest_watch_tab_mine_unsel, R.mipmap.lm_core_icon_guest_watch_tab_other_unsel)
    val tabImages = arrayOf(R.mipmap.lm_core_icon_guest_watch_tab_mine_sel, R.mipmap.lm_core_icon_guest_watch_tab_other_sel)

    /**
     * Caches created pages by position so getItem hands back the same instance rather than
     * building a new one.
     */
    var mFragmentList: SparseArray<BaseViewFragment> = SparseArray()
    //Fragment pager adapter
    private val pagerAdapterLazy = lazy {
        // Lazy, so childFragmentManager is read only on first use in initViews, after the view
        // exists; the pager and the navigator share this one instance.
        object : FragmentPagerAdapter(childFragmentManager) {

            override fun getItem(position: Int): Fragment {
                return mFragmentList.get(position) ?: getFragment(position)
            }

            private fun getFragment(position: Int): Fragment {
                val tag: String
                val programId: String
                // Position 0 uses ourProgramId with the tag "guest_watch_mine"; any other
                // position, which with two pages means 1, uses otherProgramId.
                when (position) {
                    0 -> {
                        tag = "guest_watch_mine"
                        programId = mDataSource?.ourProgramId ?: ""
                    }
                    else -> {
                        tag = "guest_watch_other"
                        programId = mDataSource?.otherProgramId ?: ""
                    }
                }
                //程序ID判空处理
                val frag = GuestWatchFragment.newInstance(tag, mDataSource?.pkId ?: "", programId)
                mFragmentList.put(position, frag)
                return frag
            }

            override fun getCount(): Int {
                return tabImages.size
            }

            /**
             * Returns no saved pager state.
             */
            override fun saveState(): Parcelable? {
                return null
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_guest_watch
    }

    override fun onStart() {
        super.onStart()
        // Set in onStart so the dialog window already exists: full width, 452dp high, pinned to
        // the bottom.
        setDialogParams(gravity = Gravity.BOTTOM, width = ViewGroup.LayoutParams.MATCH_PARENT, height = DensityUtils.dp2px(452f))
        dialog?.window?.let {
            // Clears the dim so the content behind the dialog stays undimmed.
            it.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        }
    }

    override fun initViews() {
        // Must run before the adapter is created a few lines below, because getFragment reads
        // mDataSource.
        mDataSource = arguments?.getSerializable(IntentParamKey.BEAN.name) as? GuestWatchInfo

        //设置背景
        val bgView = requireView().findViewById<View>(R.id.view_bg)
        bgView.setViewBgDrawable(intArrayOf(GlobalUtils.formatColor("#22262B")
                , GlobalUtils.formatColor("#404347")), 0, ViewOperators.TOP, GradientDrawable.Orientation.TOP_BOTTOM)

        requireView().findViewById<ViewPager>(R.id.view_pager).adapter = getPagerAdapter()
        // A limit equal to the page count (2) keeps both pages alive, so switching tabs does not
        // recreate them.
        requireView().findViewById<ViewPager>(R.id.view_pager).offscreenPageLimit = tabImages.size
        requireView().findViewById<ViewPager>(R.id.view_pager).currentItem = 0
        initMagicIndicator()

        val btnRule = requireView().findViewById<ImageView>(R.id.btn_rule)
        btnRule.onClickNew {
            mImageFragment = mImageFragment ?: ImageDialogFragment()
            // If rulePic is null the click returns before show, so nothing opens; otherwise the
            // same ImageDialogFragment instance is reused on every click.
            mImageFragment?.setParams(255f, 324f, mDataSource?.rulePic ?: return@onClickNew, R.drawable.lm_common_shape_bg_rectangle_white_10, "贵宾观战席规则")
            mImageFragment?.show(childFragmentManager, "ImageDialogFragment")
        }
    }


    private fun initMagicIndicator() {
        val commonNavigator = CommonNavigator(context)
        commonNavigator.scrollPivotX = 0.65f
        // Adjust mode spreads the two titles evenly across the width instead of letting them
        // scroll.
        commonNavigator.isAdjustMode = true

        commonNavigator.adapter = object : CommonNavigatorAdapter() {

            override fun getCount(): Int {
                // Reads its count from the pager adapter so tabs and pages stay in step.
                return getPagerAdapter().count
            }


            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val titleView = CommonPagerTitleView(context)
                titleView.setContentView(R.layout.view_tab_title)
                val imgTitle = titleView.findViewById<ImageView>(R.id.ivTabTile)
                titleView.setOnPagerTitleChangeListener(object : CommonPagerTitleView.OnPagerTitleChangeListener {

                    override fun onSelected(index: Int, totalCount: Int) {
                        if (mSel) {
                            return
                        }
                        mSel = true
                    }

                    override fun onDeselected(index: Int, totalCount: Int) {
                        if (mSel.not()) {
                            return
                        }
                        mSel = false
                    }

                    // The tab being scrolled away from switches to its unselected image once at
                    // least half left; for example, leavePercent 0.6 on tab 0 shows
                    // unTabImages[0].
                    override fun onLeave(index: Int, totalCount: Int, leavePercent: Float, leftToRight: Boolean) {
                        if (leavePercent >= 0.5f) {
                            imgTitle.setImageResource(unTabImages[index])
                        } else {
                            imgTitle.setImageResource(tabImages[index])
                        }
                    }

                    // Mirror of onLeave: the incoming tab shows its selected image from the
                    // halfway point.
                    override fun onEnter(index: Int, totalCount: Int, enterPercent: Float, leftToRight: Boolean) {
                        if (enterPercent >= 0.5f) {
                            imgTitle.setImageResource(tabImages[index])
                        } else {
                            imgTitle.setImageResource(unTabImages[index])
                        }
                    }
                })

                // Each title starts unselected; the selected image appears only through onEnter as
                // pager scroll progress is reported.
                imgTitle.setImageResource(unTabImages[index])

                titleView.setOnClickListener {
                    requireView().findViewById<ViewPager>(R.id.view_pager).currentItem = index
                }
                return titleView
            }

            // No indicator line is drawn; the tab images alone mark the selection.
            override fun getIndicator(context: Context): IPagerIndicator? {
                return null
            }
        }
        requireView().findViewById<MagicIndicator>(R.id.indicator).navigator = commonNavigator
        // Forwards pager scroll and selection events to the indicator, which drives the onEnter
        // and onLeave callbacks above.
        ViewPagerHelper.bind(requireView().findViewById(R.id.indicator), requireView().findViewById(R.id.view_pager))
    }

    /**
     * Both the ViewPager and the navigator go through this, so they share one adapter.
     */
    private fun getPagerAdapter(): FragmentPagerAdapter {
        return pagerAdapterLazy.value
    }
}
