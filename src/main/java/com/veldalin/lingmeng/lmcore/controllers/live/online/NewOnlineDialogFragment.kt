/*
 * Shows a bottom dialog in the live room with tabbed lists: noble and guard lists when the "type"
 * argument is "royal" or "guard", and otherwise optional rank tabs followed by an audience tab.
 * initViews gets the activity-scoped PlayerViewModel, fills mTabTitles, then attaches the lazy
 * pager adapter and the MagicIndicator navigator. Both read that same list. The adapter creates
 * child fragments on demand and caches them in mFragmentList by position. View-model observers
 * rewrite titles with counts in place and can jump to the last tab. onDestroyView clears the count
 * value and may raise the guard bubble.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.online

import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import android.text.TextUtils
import android.util.SparseArray
import android.view.Gravity
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentPagerAdapter
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.viewpager.widget.ViewPager

import com.veldalin.lingmeng.common.IntentParamKey
import com.veldalin.lingmeng.common.base.BaseDialogFragment
import com.veldalin.lingmeng.common.base.BaseViewFragment
import com.veldalin.lingmeng.common.utils.DensityUtils
import com.veldalin.lingmeng.common.utils.GlobalUtils
import com.veldalin.lingmeng.common.widgets.ColorFlipPagerTitleView
import com.veldalin.lingmeng.lmcore.R
import com.veldalin.lingmeng.lmcore.controllers.live.score.FansRankFragment
import com.veldalin.lingmeng.lmcore.controllers.live.score.NewScoreMainFragment
import com.veldalin.lingmeng.lmcore.viewmodel.PlayerViewModel

import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator

import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.textSizeDimen

/**
 * Description: 直播间内在线面板
 */
class NewOnlineDialogFragment : BaseDialogFragment() {
    /**
     * Set in initViews from the arguments, defaulting to "user". It is read again by the observers
     * and by the adapter's getFragment to decide labels and child fragments.
     */
    var mDialogType: String? = null
    //贵族or守护的赠送体验卡的数据源（true 赠送体验卡获得；false 反之）
    private var mExperienceSource = false
    /**
     * Obtained through ViewModelProviders.of(activity), so it is shared with the host activity and
     * its other fragments. It stays null if no activity was attached when initViews ran.
     */
    private var mPlayerViewModel: PlayerViewModel? = null
    /**
     * Child fragments keyed by page position. getItem returns the cached entry before creating
     * one, so each position keeps one instance.
     */
    var mFragmentList = SparseArray<BaseViewFragment>()
    /**
     * The order and size of this list define the pages. The observers replace entries in place to
     * append counts, so positions must not shift after initViews.
     */
    private val mTabTitles = ArrayList<String>()
    /**
     * False only for "royal"/"guard" panels. prepareEvents uses it to decide whether to add the
     * background-switching page listener.
     */
    private var mIsOnLinePage = true  //当前是否为在线页面

    companion object {
        /**
         * The type is stored under IntentParamKey.TYPE.name, which initViews reads back.
         */
        fun newInstance(type: String): NewOnlineDialogFragment {
            val newOnlineDialogFragment = NewOnlineDialogFragment()
            val bundle = Bundle()
            bundle.putString(IntentParamKey.TYPE.name, type)
            newOnlineDialogFragment.arguments = bundle
            return newOnlineDialogFragment
        }

    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_new_online
    }

    override fun onStart() {
        super.onStart()
        // Full width and 450dp high, anchored to the bottom of the screen.
        setDialogParams(gravity = Gravity.BOTTOM, width = ViewGroup.LayoutParams.MATCH_PARENT, height = DensityUtils.dp2px(450f))
        // Removing the dim flag leaves the room behind the dialog at full brightness.
        dialog?.window?.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // LiveData hands its last value to new observers, so clearing it keeps a later dialog from
        // showing stale counts. The observer ignores null.
        mPlayerViewModel?.updateOnLineCount?.value = null
        // Set by the goGuardAndShowBubbleDialog observer when an unused experience card was handed
        // out. It is consumed once on close.
        if (mExperienceSource) {
            //赠送体验卡
            mPlayerViewModel?.showGuardBubble?.value = true
            mExperienceSource = false
        }
    }

    override fun initViews() {
        // Must run first, because the theme-room check on the next line needs the view model.
        // Without an activity that check falls back to false.
        prepareViewModel()
        val isThemeRoom = mPlayerViewModel?.isThemeRoom() ?: false //是否是主题房间
        mDialogType = arguments?.getString(IntentParamKey.TYPE.name, "user")     //当前面板类型
        // The field outlives the view, so a recreated view would otherwise append duplicate
        // titles.
        if (mTabTitles.isNotEmpty()) {
            mTabTitles.clear()
        }
        // Example: "guard" in a normal room gives ["贵族","守护"], while in a theme room it gives only
        // ["贵族"].
        when (mDialogType) {
            "royal", "guard" -> {
                mIsOnLinePage = false
                mTabTitles.add("贵族")
                if (isThemeRoom.not()) {
                    mTabTitles.add("守护")
                }
                requireView().findViewById<ConstraintLayout>(R.id.llOnlineRootView).backgroundResource = R.mipmap.lm_core_bg_new_online_royal
                requireView().findViewById<MagicIndicator>(R.id.miOnlineIndicator).setPadding(DensityUtils.dp2px(90f), 0, DensityUtils.dp2px(90f), 0)
            }
            else -> {
                mIsOnLinePage = true
                // Rank tabs follow the server's rankSwitch flags. With showRank true and fanRank
                // false, the titles are ["人气榜","观众"]. A null rankSwitch adds neither rank tab.
                val extDataSource = mPlayerViewModel?.extDataSource
                val value = extDataSource?.value
                if (value != null) {
                    val rankSwitch = value.rankSwitch
                    if (rankSwitch?.showRank == true) {
                        mTabTitles.add("人气榜")
                    }
                    if (rankSwitch?.fanRank == true) {
                        mTabTitles.add("粉丝榜")
                    }
                } else {//外面没有拿到服务器的数据，就全部都显示
                    mTabTitles.add("人气榜")
                    mTabTitles.add("粉丝榜")
                }
                mTabTitles.add("观众")
                requireView().findViewById<MagicIndicator>(R.id.miOnlineIndicator).setPadding(DensityUtils.dp2px(45f), 0, DensityUtils.dp2px(45f), 0)
            }
        }

        // Called before the adapter is attached, so the listener is registered before any page is
        // selected.
        prepareEvents()

        requireView().findViewById<ViewPager>(R.id.vpOnlinePager).adapter = adapter
        // A limit equal to the tab count keeps every page alive once created, so switching tabs
        // does not recreate child fragments.
        requireView().findViewById<ViewPager>(R.id.vpOnlinePager).offscreenPageLimit = mTabTitles.size
        //守护面板且非主题房间时直接打开守护
        if (mDialogType == "guard" && !isThemeRoom) {
            initMagicIndicator(1)
        } else if (mDialogType == "user" && mTabTitles.size > 1) {
            initMagicIndicator(mTabTitles.size - 1)
        } else {
            initMagicIndicator(0)
        }
    }

    private fun prepareViewModel() {
        // Observers are registered with viewLifecycleOwner, so they detach with the view. Nothing
        // is observed without an activity.
        activity?.let {
            mPlayerViewModel = ViewModelProviders.of(it).get(PlayerViewModel::class.java)
            /**
             * 更新标签上的人数
             */
            mPlayerViewModel?.updateOnLineCount?.observe(viewLifecycleOwner, Observer<java.util.HashMap<String, String>> {
                // Expects keys "royal" and "guard" for those panels and "online" otherwise. An
                // empty value or the literal text "null" restores the bare label.
                if (it != null) {
                    if (mDialogType == "royal" || mDialogType == "guard") {
                        try {
                            val royal = it["royal"]
                            if (!TextUtils.isEmpty(royal) && royal != "null") {
                                // In a theme room only "贵族" is listed, so the "守护" title below
                                // is written only when that tab exists.
                                mTabTitles[0] = "贵族($royal)"
                            } else {
                                mTabTitles[0] = "贵族"
                            }
                            val guard = it["guard"]
                            // In a theme room only the first title exists, so the guard count is
                            // not written there.
                            if (mTabTitles.size > 1) {
                                if (!TextUtils.isEmpty(guard) && guard != "null") {
                                    mTabTitles[1] = "守护($guard)"
                                } else {
                                    mTabTitles[1] = "守护"
                                }
                            }
                            // Rebuilds the title views from mTabTitles, because the navigator
                            // adapter reads the list each time.
                            requireView().findViewById<MagicIndicator>(R.id.miOnlineIndicator).navigator.notifyDataSetChanged()
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    } else {
                        try {
                            // Example: online = "123" gives a last title of "观众(123)".
                            val online = it["online"]
                            if (!TextUtils.isEmpty(online) && online != "null") {
                                // "观众" is always the last title, whichever rank tabs are shown,
                                // so no rank title is overwritten.
                                mTabTitles[mTabTitles.size - 1] = "观众($online)"
                            } else {
                                mTabTitles[mTabTitles.size - 1] = "观众"
                            }
                            requireView().findViewById<MagicIndicator>(R.id.miOnlineIndicator).navigator.notifyDataSetChanged()
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
            })

            /**跳转到守护/贵族并打开体验卡弹窗*/
            mPlayerViewModel?.goGuardAndShowBubbleDialog?.observe(viewLifecycleOwner, Observer<Boolean?> {
                // A null value is the cleared state written below. Theme rooms and "user" panels
                // skip the jump, and those panels also leave the value set.
                if (it != null) {
                    if (mPlayerViewModel?.isThemeRoom() == true) {
                        return@Observer
                    }
                    if (mDialogType == "royal" || mDialogType == "guard") {
                        // Only a true signal while experienceGuard_2 reports "UnUsed" marks the
                        // card as given. onDestroyView reads that mark.
                        if (mPlayerViewModel?.experienceGuard_2?.value?.status == "UnUsed"
                                && it
                        ) {
                            //贵族/守护面板赠送体验卡的时候
                            mExperienceSource = it
                        }
                        //切换到最后一个标签页
                        requireView().findViewById<ViewPager>(R.id.vpOnlinePager).setCurrentItem(mTabTitles.size - 1)
                        // Clearing the value stops the sticky LiveData from repeating the jump
                        // when an observer attaches again.
                        mPlayerViewModel?.goGuardAndShowBubbleDialog?.value = null
                    }
                }
            })
        }
    }

    /**
     * Created once per dialog instance on the child fragment manager. Count and titles are read
     * live from mTabTitles.
     */
    private val adapter: FragmentPagerAdapter by lazy {
        object : FragmentPagerAdapter(childFragmentManager) {

            override fun getCount(): Int {
                return mTabTitles.size
            }

            override fun getPageTitle(position: Int): CharSequence? {
                return mTabTitles[position]
            }

            override fun getItem(position: Int): BaseViewFragment {
                // Returns the cached fragment when there is one. This also lets resetDialog call
                // it directly without making duplicates.
                return mFragmentList.get(position) ?: getFragment(position)
            }

            override fun saveState(): Parcelable? {
                return null

            }

            /**
             * For "royal"/"guard", page 0 is the "royal" list and any other page the "guard" list.
             * Otherwise rank tabs are optional, so positions vary and the title prefix decides.
             * With ["粉丝榜","观众"], position 0 is FansRankFragment and position 1 is the "online"
             * list.
             */
            private fun getFragment(position: Int): BaseViewFragment {
                val fragment: BaseViewFragment
                when (mDialogType) {
                    "royal", "guard" -> fragment = NewOnlineListFragment.newInstance(position, if (position == 0) "royal" else "guard")
                    else -> {
                        fragment = if (mTabTitles[position].startsWith("人气")) {
                            NewScoreMainFragment()
                        } else if (mTabTitles[position].startsWith("粉丝")) {
                            FansRankFragment()
                        } else {
                            NewOnlineListFragment.newInstance(position, "online")
                        }
                    }
                }
                // Caching here keeps later getItem and resetDialog calls on the same instance.
                mFragmentList.put(position, fragment)
                return fragment
            }
        }
    }

    private fun prepareEvents() {
        // Only noble/guard panels switch backgrounds per page.
        if (!mIsOnLinePage) {
            requireView().findViewById<ViewPager>(R.id.vpOnlinePager).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrollStateChanged(state: Int) {
                }

                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                }

                override fun onPageSelected(position: Int) {
                    if (mIsOnLinePage) {
                        return
                    }
                    // Page 0 uses the royal background and any other page the guard background.
                    if (position == 0) {
                        requireView().findViewById<ConstraintLayout>(R.id.llOnlineRootView).backgroundResource = R.mipmap.lm_core_bg_new_online_royal
                    } else {
                        requireView().findViewById<ConstraintLayout>(R.id.llOnlineRootView).backgroundResource = R.mipmap.lm_core_bg_new_online_guard
                    }
                }
            })
        }
    }

    private fun initMagicIndicator(nCurrent: Int) {
        // A new navigator is built on each call, and initViews calls this once per view.
        val navigator = CommonNavigator(activity)
        navigator.scrollPivotX = 0.65f
        navigator.isAdjustMode = true
        navigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                // Matches the pager's page count, which is mTabTitles.size.
                return adapter.count
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView? {
                // No title view is produced for an index past the list.
                if (mTabTitles.isEmpty() || mTabTitles.size <= index) {
                    return null
                }
                val view = ColorFlipPagerTitleView(context)
                view.textSizeDimen = R.dimen.sp_14
                view.text = mTabTitles[index]
                view.setSelectedColor(GlobalUtils.getColor(R.color.white))
                view.setNormalColor(GlobalUtils.getColor(R.color.black_999))
                // Tapping a title moves the pager to that page.
                view.setOnClickListener {
                    requireView().findViewById<ViewPager>(R.id.vpOnlinePager).currentItem = index
                }
                return view
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                // Exact mode draws a fixed 10dp line, 2dp high with 1dp rounded corners, whatever
                // the title width.
                indicator.mode = LinePagerIndicator.MODE_EXACTLY
                indicator.lineHeight = DensityUtils.dp2px(2).toFloat()
                indicator.lineWidth = DensityUtils.dp2px(10).toFloat()
                indicator.roundRadius = DensityUtils.dp2px(1).toFloat()
                indicator.startInterpolator = AccelerateInterpolator()
                indicator.endInterpolator = DecelerateInterpolator(2.0f)
                indicator.setColors(GlobalUtils.getColor(R.color.app_main))
                return indicator
            }
        }
        requireView().findViewById<MagicIndicator>(R.id.miOnlineIndicator).navigator = navigator
        // Marks the starting tab on the indicator before the pager moves. The bind afterwards then
        // forwards pager scrolling and selection to the indicator.
        navigator.onPageSelected(nCurrent)

        requireView().findViewById<ViewPager>(R.id.vpOnlinePager).currentItem = nCurrent

        ViewPagerHelper.bind(requireView().findViewById(R.id.miOnlineIndicator), requireView().findViewById(R.id.vpOnlinePager))
    }

    override fun resetDialog() {
        // getItem creates any missing fragment, so every page gets an instance and each one
        // receives onClickRetry, even pages the pager has not shown yet.
        for (i in 0 until adapter.count) {
            val fragment = adapter.getItem(i) as? BaseViewFragment
            fragment?.onClickRetry()
        }
    }
}
