/*
 * Shows a bottom-anchored, undimmed dialog with a tab strip over a pager of list pages, whose tabs
 * and pages depend on the type argument. Type 0 gives two weekly ranking lists, type 1 gives one
 * member list, and any other value gives two feedback pages. newInstance packs the program id and
 * type into the arguments. initViews reads them, fills mTabTitles, attaches the lazily built pager
 * adapter and then the indicator, which takes its tab count from that adapter. For type 1, a
 * member count shared through PlayerViewModel rewrites the only tab title.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.fans

import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import android.util.SparseArray
import android.view.Gravity
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentPagerAdapter
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.viewpager.widget.ViewPager
import com.veldalin.lingmeng.common.IntentParamKey
import com.veldalin.lingmeng.common.base.BaseDialogFragment
import com.veldalin.lingmeng.common.base.BaseViewFragment
import com.veldalin.lingmeng.common.suger.hide
import com.veldalin.lingmeng.common.suger.onClickNew
import com.veldalin.lingmeng.common.suger.show
import com.veldalin.lingmeng.common.utils.DensityUtils
import com.veldalin.lingmeng.common.utils.GlobalUtils
import com.veldalin.lingmeng.common.widgets.ColorFlipPagerTitleView
import com.veldalin.lingmeng.lmcore.R
import com.veldalin.lingmeng.lmcore.viewmodel.PlayerViewModel
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import org.jetbrains.anko.textSizeDimen

class NewFansListPageFragment : BaseDialogFragment() {

    companion object {
        /**
         * Both values are read back in initViews; a fragment built without this factory falls back
         * to 0 for each, which means type 0.
         */
        fun newInstance(programId: Int, type: Int): NewFansListPageFragment {
            val fragment = NewFansListPageFragment()
            val bundle = Bundle()
            bundle.putInt(IntentParamKey.PROGRAM_ID.name, programId)
            bundle.putInt(IntentParamKey.TYPE.name, type)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Obtained with the activity as scope, so the count it observes is the one the hosting
     * activity's other screens share.
     */
    private var mPlayerViewModel: PlayerViewModel? = null

    internal var mProgramId: Int = 0
    internal var mType: Int = 0

    /**
     * Page cache keyed by position; getFragment fills it and getItem reads it first, so each
     * position builds its page once per initViews.
     */
    internal var mFragmentList = SparseArray<BaseViewFragment>()

    /**
     * Its size is the page count for both the pager adapter and, through mAdapter.count, the tab
     * navigator.
     */
    internal val mTabTitles = ArrayList<String>()

    override fun getLayoutId(): Int = R.layout.view_new_fans_list_page

    override fun onStart() {
        super.onStart()
        // Types 0 and 1 get a 317dp-high sheet; any other type gets 386dp, for example type 2.
        if (mType == 0 || mType == 1) {
            setDialogParams(gravity = Gravity.BOTTOM, width = ViewGroup.LayoutParams.MATCH_PARENT,
                    height = DensityUtils.dp2px(317f))
        } else {
            setDialogParams(gravity = Gravity.BOTTOM, width = ViewGroup.LayoutParams.MATCH_PARENT,
                    height = DensityUtils.dp2px(386f))
        }
        val dialog = dialog
        // Keep the content behind the dialog undimmed
        dialog?.window?.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
    }

    /**
     * Built on first access, which is the assignment to the pager in initViews, after mTabTitles
     * has been filled.
     */
    private val mAdapter: FragmentPagerAdapter
            by lazy {
                object : FragmentPagerAdapter(childFragmentManager) {
                    override fun getItem(position: Int): BaseViewFragment {
                        // A cached page is reused; otherwise a new one is built for this position
                        // and stored.
                        return mFragmentList[position] ?: getFragment(position)
                    }

                    override fun getCount(): Int {
                        return mTabTitles.size
                    }

                    private fun getFragment(position: Int): BaseViewFragment {
                        // Type 0 maps position 0 to "FansWeek" and every later position to
                        // "FansLastWeek"; type 1 uses "FansMember" at any position.
                        val f: BaseViewFragment = when (mType) {
                            0 -> {
                                when (position) {
                                    0 -> {
                                        FansListFragment.newInstance(position, "FansWeek")
                                    }
                                    else -> {
                                        FansListFragment.newInstance(position, "FansLastWeek")
                                    }
                                }
                            }
                            1 -> {
                                FansListFragment.newInstance(position, "FansMember")
                            }
                            else -> {
                                // Feedback pages also receive the program id and their own tab
                                // title, so mTabTitles must already hold an entry at this
                                // position.
                                FansFeedbackFragment.newInstance(mProgramId, position, mTabTitles[position])
                            }
                        }
                        // Storing the page here is what lets getItem return the same instance on
                        // later calls.
                        mFragmentList.put(position, f)
                        return f
                    }

                    override fun getPageTitle(position: Int): CharSequence? {
                        return mTabTitles[position]
                    }

                    /**
                     * Returning null gives the pager no saved adapter state to restore.
                     */
                    override fun saveState(): Parcelable? {
                        return null
                    }
                }
            }

    override fun initViews() {
        activity?.also {
            mPlayerViewModel = ViewModelProviders.of(it).get(PlayerViewModel::class.java)
        }
        // Registered before mType is read from the arguments, so the type check happens on each
        // delivered value rather than here.
        mPlayerViewModel?.fansMemberCount?.observe(this, Observer {
            if (it != null) {
                // Counts are ignored until the titles exist, and for every type other than 1.
                if (mTabTitles.isEmpty() || mType != 1) {
                    return@Observer
                }
                if (it > 0) {
                    // Rewrites the member-list title. For example, a count of 12 gives
                    // "粉丝团成员(12)", and a zero or negative count shows the bare label.
                    mTabTitles[0] = "粉丝团成员(${it})"
                } else {
                    mTabTitles[0] = "粉丝团成员"
                }
                // Rebuilds the tab views so the changed title text appears.
                requireView().findViewById<MagicIndicator>(R.id.mgNFListTab).navigator.notifyDataSetChanged()
            }
        })
        // Missing arguments default to 0 for both the id and the type.
        mProgramId = arguments?.getInt(IntentParamKey.PROGRAM_ID.name) ?: 0
        mType = arguments?.getInt(IntentParamKey.TYPE.name) ?: 0

        // Clearing both lists lets initViews run again without duplicating tabs or reusing pages
        // built for the previous type.
        if (mTabTitles.isNotEmpty()) {
            mTabTitles.clear()
        }
        if (mFragmentList.size() != 0) {
            mFragmentList.clear()
        }
        // The rank tag starts hidden and only type 0 shows it again.
        requireView().findViewById<TextView>(R.id.tvNFRankTag).hide()
        when (mType) {
            0 -> {
                mTabTitles.add("本周周榜")
                mTabTitles.add("上周周榜")
                requireView().findViewById<TextView>(R.id.tvNFRankTag).show()
            }
            1 -> {
                mTabTitles.add("粉丝团成员")
            }
            else -> {
                mTabTitles.add("小主回馈")
                mTabTitles.add("回馈记录")
            }
        }
        // The adapter is attached only after the titles are in place, because its count reads
        // mTabTitles.
        requireView().findViewById<ViewPager>(R.id.vpNFListPager).adapter = mAdapter
        // Must follow the adapter assignment, since the navigator's count calls mAdapter.count.
        initMagicIndicator()
        requireView().findViewById<ImageView>(R.id.ivNFListBack).onClickNew {
            dismiss()
        }
    }

    private fun initMagicIndicator() {
        val commonNavigator = CommonNavigator(activity)
        commonNavigator.scrollPivotX = 0.65f
        // Adjust mode spreads the tabs across the strip's full width.
        commonNavigator.isAdjustMode = true

        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return mAdapter.count
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView? {
                // An index with no matching title gets no view.
                if (mTabTitles.isNotEmpty() && mTabTitles.size > index) {
                    val simplePagerTitleView = ColorFlipPagerTitleView(context)
                    simplePagerTitleView.textSizeDimen = R.dimen.text_size_big
                    simplePagerTitleView.text = this@NewFansListPageFragment.mTabTitles[index]
                    // Type 1 keeps its selected tab black, the same as the unselected colour;
                    // other types turn the selected tab pink.
                    if (mType == 1) {
                        simplePagerTitleView.selectedColor = GlobalUtils.getColor(R.color.black_333)
                    } else {
                        simplePagerTitleView.selectedColor = GlobalUtils.getColor(R.color.color_pink_three)
                    }
                    simplePagerTitleView.normalColor = GlobalUtils.getColor(R.color.black_333)

                    // Tapping a tab moves the pager to that page.
                    simplePagerTitleView.setOnClickListener {
                        requireView().findViewById<ViewPager>(R.id.vpNFListPager).currentItem = index
                    }

                    return simplePagerTitleView
                }
                return null
            }

            override fun getIndicator(context: Context): IPagerIndicator? {
                // The single-tab member list shows no underline.
                if (mType == 1) {
                    return null
                }
                val indicator = LinePagerIndicator(context)
                // Exact mode draws the line at the fixed 100dp width set below, not at the tab's
                // width.
                indicator.mode = LinePagerIndicator.MODE_EXACTLY
                indicator.lineHeight = DensityUtils.dp2px(2).toFloat()
                indicator.lineWidth = DensityUtils.dp2px(100).toFloat()
                indicator.roundRadius = DensityUtils.dp2px(2).toFloat()
                indicator.startInterpolator = AccelerateInterpolator()
                indicator.endInterpolator = DecelerateInterpolator(2.0f)
                indicator.setColors(GlobalUtils.getColor(R.color.color_pink_three))
                return indicator
            }
        }

        requireView().findViewById<MagicIndicator>(R.id.mgNFListTab).navigator = commonNavigator
        // Binding forwards the pager's scroll and selection events to the tab strip, so swiping
        // moves the highlight.
        ViewPagerHelper.bind(requireView().findViewById<MagicIndicator>(R.id.mgNFListTab),
                requireView().findViewById<ViewPager>(R.id.vpNFListPager))
    }
}
