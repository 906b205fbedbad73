/*
 * Shows a centered dialog that loads fans-group privilege data for the current program and
 * presents one tab per group type. Each tab is a list fragment in a ViewPager, with a
 * MagicIndicator tab strip above it. initViews gets the activity-scoped view models, wires the
 * close button and starts the query. Results come back through LiveData observers. They either
 * show an error text, or fill the title and type lists, attach the pager adapter and build the
 * indicator, preselecting the tab for the data's own group type. The loader is shown before the
 * query and hidden when finalStatus emits. onDestroy nulls the view model's LiveData values, so a
 * later dialog on the same activity does not replay old results.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.fans

import android.content.Context
import android.os.Parcelable
import android.text.TextUtils
import android.util.SparseArray
import android.view.Gravity
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.fragment.app.FragmentPagerAdapter
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.viewpager.widget.ViewPager
import com.veldalin.lingmeng.common.ViewOperators
import com.veldalin.lingmeng.common.base.BaseDialogFragment
import com.veldalin.lingmeng.common.base.BaseViewFragment
import com.veldalin.lingmeng.common.bean.beans.FansPrivilegeInfo
import com.veldalin.lingmeng.common.suger.hide
import com.veldalin.lingmeng.common.suger.inVisiable
import com.veldalin.lingmeng.common.suger.onClickNew
import com.veldalin.lingmeng.common.suger.setViewBgDrawable
import com.veldalin.lingmeng.common.suger.show
import com.veldalin.lingmeng.common.utils.DensityUtils
import com.veldalin.lingmeng.common.utils.GlobalUtils
import com.veldalin.lingmeng.common.widgets.bounceview.BounceView
import com.veldalin.lingmeng.lmcore.R
import com.veldalin.lingmeng.lmcore.viewmodel.NewFansExplainViewModel
import com.veldalin.lingmeng.lmcore.viewmodel.PlayerViewModel
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView
import org.jetbrains.anko.setTextSizeDimen

class NewFansExplainDialogFragment : BaseDialogFragment() {

    /**
     * Obtained from the activity, so it outlives this dialog and is shared with any other fragment
     * of that activity.
     */
    private var mViewModel: NewFansExplainViewModel? = null

    private var mPlayerViewModel: PlayerViewModel? = null

    /**
     * Index of the tab whose type equals the response's own fansGroupType; stays at its previous
     * value, initially 0, when no entry matches.
     */
    private var mFirstTabPosition = 0

    /**
     * Page fragments cached by position; the adapter creates each one on first request and stores
     * it here.
     */
    var mFragmentList = SparseArray<BaseViewFragment>()

    var mTabTitles = ArrayList<String>()

    /**
     * Filled beside mTabTitles in prepareViews; getFragment reads the type at the page's position
     * to build that page.
     */
    var mTabTypes = ArrayList<String>()

    /**
     * Lazy, so childFragmentManager is read only when the adapter is first used, after the view
     * exists; the page count follows mTabTitles.size.
     */
    private val mAdapter by lazy {
        object : FragmentPagerAdapter(childFragmentManager) {
            override fun getItem(position: Int): BaseViewFragment {
                // SparseArray.get returns null for a position never stored, which falls through to
                // creating and caching a new fragment.
                return mFragmentList[position] ?: getFragment(position)
            }

            override fun getCount(): Int {
                return mTabTitles.size
            }

            private fun getFragment(position: Int): BaseViewFragment {
                val fragment =
                    NewFansExplainListFragment.newInstance(mTabTypes[position])
                mFragmentList.put(position, fragment)
                return fragment
            }

            override fun getPageTitle(position: Int): CharSequence? {
                return mTabTitles[position]
            }

            // Page state is not persisted; pages are cached in mFragmentList
            override fun saveState(): Parcelable? {
                return null
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_new_fans_explain
    }

    override fun onStart() {
        super.onStart()
        // Set in onStart, when the dialog window exists: half-dim behind it, centered, 270 by 170
        // dp.
        dialog?.window?.setDimAmount(0.5f)
        setDialogParams(gravity = Gravity.CENTER, width = DensityUtils.dp2px(270f), height = DensityUtils.dp2px(170f))
    }

    override fun initViews() {
        requireView().findViewById<ConstraintLayout>(R.id.cl_root).setViewBgDrawable(
            "#210A35", 10,
            ViewOperators.NONE
        )
        requireView().findViewById<View>(R.id.vLine).inVisiable()
        requireView().findViewById<ImageView>(R.id.ivExplainClose).run {
            setImageResource(R.mipmap.lm_common_icon_close_white_70)
        }
        // Order matters: the query reads both view models, so they must be assigned first, or the
        // safe calls quietly skip the request.
        prepareViewModel()
        prepareEvents()
        queryGroupPrivilege()
    }

    private fun prepareViewModel() {
        // With no activity, both view models stay null, no observers are registered and no query
        // is sent.
        activity?.let {
            mPlayerViewModel = ViewModelProviders.of(it).get(PlayerViewModel::class.java)
            mViewModel = ViewModelProviders.of(it).get(NewFansExplainViewModel::class.java)
        }
        // Null emissions are ignored, which is what lets onDestroy reset the values without
        // redrawing anything.
        mViewModel?.result?.observe(this, Observer {
            if (it != null) {
                prepareViews(it)
            }
        })
        mViewModel?.errorStatus?.observe(this, Observer {
            if (it != null) {
                prepareViews(null, it)
            }
        })
        // Only hides the loader; whether content or an error shows is decided by the result and
        // errorStatus observers.
        mViewModel?.finalStatus?.observe(this@NewFansExplainDialogFragment, Observer {
            if (it != null) {
                isShowLoading(false)
            }
        })
    }

    private fun prepareEvents() {
        requireView().findViewById<ImageView>(R.id.ivExplainClose).onClickNew { dismiss() }
    }

    /**
     * A null info selects error mode. An empty or null error falls back to the network-unavailable
     * string, so errorStatus emitting "" shows that text.
     */
    private fun prepareViews(info: FansPrivilegeInfo?, error: String? = "") {
        val show = info != null
        if (!show) {
            requireView().findViewById<Group>(R.id.gpExlpainRootView).hide()
            requireView().findViewById<TextView>(R.id.tvExplainError).show()
            if (TextUtils.isEmpty(error))
                requireView().findViewById<TextView>(R.id.tvExplainError).text =
                    getString(R.string.network_not_available)
            else
                requireView().findViewById<TextView>(R.id.tvExplainError).text = error
            return
        }
        requireView().findViewById<TextView>(R.id.tvExplainError).hide()
        requireView().findViewById<Group>(R.id.gpExlpainRootView).show()


        // Cleared so a second result does not append duplicate tab titles.
        if (mTabTitles.isNotEmpty())
            mTabTitles.clear()

        // Example: types A, B, C with info.fansGroupType B gives tabs titled by their
        // groupTypeDesc in that order, and mFirstTabPosition 1.
        info?.fansGroupTypes?.forEachIndexed { index, fansPrivilegeItemInfo ->
            if (info.fansGroupType == fansPrivilegeItemInfo.fansGroupType) {
                mFirstTabPosition = index
            }
            mTabTitles.add(fansPrivilegeItemInfo.groupTypeDesc)
            mTabTypes.add(fansPrivilegeItemInfo.fansGroupType)
        }
        requireView().findViewById<ViewPager>(R.id.vpExplainVierPager).adapter = mAdapter
        // A limit equal to the tab count keeps every page alive, so switching tabs does not
        // rebuild the list fragments.
        requireView().findViewById<ViewPager>(R.id.vpExplainVierPager).offscreenPageLimit = mTabTitles.size
        initMagicIndicator(mFirstTabPosition)
    }

    private fun queryGroupPrivilege() {
        isShowLoading(true)
        // Falls back to -1 when there is no player view model or program id.
        mViewModel?.queryGroupPrivilegeV3(mPlayerViewModel?.programId ?: -1)
    }

    /**
     * Builds a fresh navigator on each call, so a repeated result replaces the old tab strip
     * instead of adding to it.
     */
    private fun initMagicIndicator(position: Int = 0) {
        val commonNavigator = CommonNavigator(activity)
        commonNavigator.scrollPivotX = 0.65f
        // Three or fewer tabs share the full width; more tabs keep their natural width and the
        // strip scrolls.
        commonNavigator.isAdjustMode = mTabTitles.size <= 3
        commonNavigator.isSkimOver = true
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                // Taken from the pager adapter so the tab count always equals the page count.
                return mAdapter.count
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val simplePagerTitleView = CommonPagerTitleView(context)
                simplePagerTitleView.setContentView(R.layout.view_flip_card_tab_title)
                val tabTitle = simplePagerTitleView.findViewById<TextView>(R.id.tvFlipCardTabTitle)
                simplePagerTitleView.onPagerTitleChangeListener =
                    object : CommonPagerTitleView.OnPagerTitleChangeListener {

                        override fun onEnter(index: Int, totalCount: Int, enterPercent: Float, leftToRight: Boolean) {

                        }

                        override fun onLeave(index: Int, totalCount: Int, leavePercent: Float, leftToRight: Boolean) {

                        }

                        // Since onEnter and onLeave do nothing, the style switches at once on
                        // selection instead of blending during a swipe: the selected title is
                        // light and 14sp, the others grey and 12sp.
                        override fun onSelected(index: Int, totalCount: Int) {
                            tabTitle.run {
                                setTextColor(GlobalUtils.formatColor("#FFF9E0"))
                                setTextSizeDimen(R.dimen.sp_14)
                            }
                        }

                        override fun onDeselected(index: Int, totalCount: Int) {
                            tabTitle.run {
                                setTextColor(GlobalUtils.formatColor("#97969D"))
                                setTextSizeDimen(R.dimen.sp_12)
                            }
                        }

                    }
                tabTitle.text = mTabTitles[index]
                // A tap only changes the pager page; the bind below carries page changes back to
                // the indicator.
                simplePagerTitleView.setOnClickListener {
                    requireView().findViewById<ViewPager>(R.id.vpExplainVierPager).currentItem = index
                }
                return simplePagerTitleView
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                indicator.run {
                    // MODE_EXACTLY draws the line at the fixed 10dp lineWidth rather than at the
                    // title's width.
                    mode = LinePagerIndicator.MODE_EXACTLY
                    lineHeight = DensityUtils.dp2px(2f).toFloat()
                    lineWidth = DensityUtils.dp2px(10f).toFloat()
                    roundRadius = DensityUtils.dp2px(1f).toFloat()
                    startInterpolator = AccelerateInterpolator()
                    endInterpolator = DecelerateInterpolator(2.0f)
                    yOffset = DensityUtils.dp2px(8f).toFloat()
                    setColors(GlobalUtils.formatColor("#CE9F4C"))
                }
                return indicator
            }
        }
        requireView().findViewById<MagicIndicator>(R.id.miExplainIndicator).navigator = commonNavigator
        ViewPagerHelper.bind(
            requireView().findViewById<MagicIndicator>(R.id.miExplainIndicator),
            requireView().findViewById<ViewPager>(R.id.vpExplainVierPager)
        )
        // Range guard: with no tabs the range is empty and no page is selected; an out-of-range
        // position leaves the pager on its current page.
        if (position in 0 until mTabTitles.size) {
            requireView().findViewById<ViewPager>(R.id.vpExplainVierPager).currentItem = position
        }
    }

    private fun isShowLoading(isShow: Boolean) {
        if (isShow)
            requireView().findViewById<BounceView>(R.id.bvExplainLoading).show()
        else
            requireView().findViewById<BounceView>(R.id.bvExplainLoading).hide()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Resets the shared activity-scoped LiveData so a dialog opened later does not receive
        // these stale values on subscribe.
        mViewModel?.result?.value = null
        mViewModel?.finalStatus?.value = null
        mViewModel?.errorStatus?.value = null
    }

    override fun needEnterAnimation(): Boolean = false
}
