/*
 * Hosts the square home screen: a MagicIndicator tab strip bound to a ViewPager whose pages are
 * child fragments picked by tab title. The tab set comes from the activity-scoped MainViewModel's
 * isNewUser value, which gives three tabs for a new user and two otherwise. When that set changes,
 * the cached pages are dropped, both adapters are told to rebuild, and the pager returns to the
 * first tab. The same view model carries the hide/refresh signal, requests to open a video post,
 * and the result of that video screen back to other observers.
 */
package com.veldalin.lingmeng.squares.fragments

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.SparseArray
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.viewpager.widget.ViewPager

import com.veldalin.lingmeng.common.ActivityCodes
import com.veldalin.lingmeng.common.base.BaseFragment
import com.veldalin.lingmeng.common.base.BaseViewFragment
import com.veldalin.lingmeng.common.commonviewmodel.MainViewModel
import com.veldalin.lingmeng.common.utils.DensityUtils
import com.veldalin.lingmeng.common.utils.GlobalUtils
import com.veldalin.lingmeng.squares.R
import com.veldalin.lingmeng.squares.activity.dynamicvideo.DynamicVideoActivity

import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView

/**
 * 广场主页
 */
class SquarePageFragment : BaseFragment() {
    companion object {
        fun newInstance() = SquarePageFragment()
    }

    var mSquareTabTitles: ArrayList<String>? = null
    /**
     * Pages keyed by pager position; filled by getItem and instantiateItem, and cleared whenever
     * the tab set is replaced.
     */
    var mSquareFragmentList = SparseArray<BaseFragment>()
    private lateinit var mMainViewModel: MainViewModel
    private lateinit var mCommonNavigator: CommonNavigator
    /**
     * Login state seen at first setup; null means setup has not run yet, and loginState2 changes
     * are ignored until it is set.
     */
    private var mCurUserStatus: Boolean? = null

    /**
     * Built once per fragment instance on the child fragment manager, so pages are nested
     * fragments whose state the adapter saves when they are destroyed.
     */
    private val mSquarePagerAdapter by lazy {
        object : FragmentStatePagerAdapter(childFragmentManager) {
            override fun getItem(position: Int): Fragment {
                // Returns the cached page for this position, creating and caching one from its
                // title when none exists yet.
                return mSquareFragmentList[position] ?: getFragment(position)
            }

            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                // Caches the live page, including one restored by the fragment manager.
                return super.instantiateItem(container, position).also { item ->
                    (item as? BaseFragment)?.let { mSquareFragmentList.put(position, it) }
                }
            }

            override fun getCount(): Int {
                return mSquareTabTitles?.size ?: 0
            }
            private fun getFragment(position: Int): BaseFragment {
                // Example: the new-user titles give position 0 to FriendsMateFragment, 1 to
                // DynamicFragment.newInstance(1, "SQUARE") and 2 to VideoListFragment; for the
                // old-user titles, position 0 is a DynamicFragment and position 1 is
                // VideoListFragment.
                val title = mSquareTabTitles?.get(position) ?: ""
                val fragment: BaseViewFragment = when (title) {
                    "关注" -> DynamicFragment.newInstance(position, "SQUARE", 0, "follow")
                    "视频" -> VideoListFragment()
                    "交友" -> FriendsMateFragment()
                    else -> DynamicFragment.newInstance(position, "SQUARE")
                }
                mSquareFragmentList.put(position, fragment)
                return fragment
            }

            /**
             * Every page reports as gone, so notifyDataSetChanged destroys and recreates all
             * pages; this is what lets a new tab set replace the old pages.
             */
            override fun getItemPosition(`object`: Any): Int {
                return POSITION_NONE
            }


            override fun getPageTitle(position: Int): CharSequence? {
                return mSquareTabTitles?.get(position) ?: ""
            }
        }
    }


    override fun getLayoutId() = R.layout.fragment_square_page

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        initViewModel()
        // Runs only on first setup, so a view recreated on the same fragment instance does not
        // query again.
        if (mCurUserStatus == null) {
            mCurUserStatus = GlobalUtils.checkLoginNoJump()
            // A logged-in user is queried for new-user status; anyone else is treated as an old
            // user, which yields the two-tab set through the isNewUser observer.
            if (GlobalUtils.checkLoginNoJump()) {
                mMainViewModel.queryIsNewUser()
            } else {
                mMainViewModel.isNewUser.value = false
            }
        }
        // initMagicIndicator must run after this, since the indicator's count is read from this
        // adapter.
        view!!.findViewById<ViewPager>(R.id.vp_square_pager).adapter = mSquarePagerAdapter
        initMagicIndicator()
    }

    private fun initViewModel() {
        // Scoped to the activity, so these LiveData values are shared with the activity and any
        // other fragment using the same view model.
        activity?.let {
            mMainViewModel = ViewModelProviders.of(it).get(MainViewModel::class.java)
        }
        // false asks the visible page to check whether it needs a refresh, true resets its
        // timestamp; the value is posted from onHiddenChanged.
        mMainViewModel.hideSquareRefresh.observe(viewLifecycleOwner, Observer {
            if (it == null) {
                return@Observer
            }
            val vp = view!!.findViewById<ViewPager>(R.id.vp_square_pager)
            val curPos = vp.currentItem
            val curFragment = mSquarePagerAdapter.getItem(curPos) as? BaseViewFragment
            curFragment?.let { cfg ->
                if (!it) {
                    cfg.checkRefresh()
                } else {
                    cfg.resetLastTime()
                }
            }
        })
        mMainViewModel.goVideoPage.observe(viewLifecycleOwner, Observer {
            if (it == null) {
                return@Observer
            }
            // Opens the video screen for one post; its result returns through onActivityResult
            // with the same request code.
            startActivityForResult(DynamicVideoActivity::class.java, ActivityCodes.REQUEST_CODE_NORMAL, Bundle().apply {
                putLong("VID", it.postId)
                putString("FROM", "SINGLE")
            })
            // Consumed so a new observer does not open the page again, while a later tap on the
            // same post still does.
            mMainViewModel.goVideoPage.value = null
        })
        mMainViewModel.squareMessage.observe(viewLifecycleOwner, Observer {
            if (it == null) {
                return@Observer
            }
            checkShowRedDot(it)
        })
        // Rebuilds the tabs only when the title count differs from the one wanted, so a repeated
        // value leaves the current pages alone. Example: titles null and isNewUser true gives size
        // null, which is not 3, so the three-tab set is installed.
        mMainViewModel.isNewUser.observe(viewLifecycleOwner, Observer {
            if (it == null) {
                return@Observer
            }
            val isNewUser = it
            when {
                // 新用户
                isNewUser -> {
                    if (mSquareTabTitles?.size != 3) {
                        mSquareTabTitles = arrayListOf("交友", "动态", "视频")
                    } else {
                        return@Observer
                    }
                }
                else -> {
                    if (mSquareTabTitles?.size != 2) {
                        //老用户
                        mSquareTabTitles = arrayListOf("动态", "视频")
                    } else {
                        return@Observer
                    }
                }
            }

            // Order matters: the stale cache is cleared before both adapters rebuild, otherwise
            // getItem would return old fragments at shifted positions.
            mSquareFragmentList.clear()
            // Needs mCommonNavigator, which is only assigned in initMagicIndicator; lateinit
            // throws if this runs earlier.
            mCommonNavigator.notifyDataSetChanged()
            mSquarePagerAdapter.notifyDataSetChanged()
            view!!.findViewById<ViewPager>(R.id.vp_square_pager)
                    .setOffscreenPageLimit(mSquareTabTitles?.size ?: 0)
            view!!.findViewById<ViewPager>(R.id.vp_square_pager).setCurrentItem(0)
        })

        mMainViewModel.loginState2.observe(viewLifecycleOwner, Observer {
            if (it == null || mCurUserStatus == null) {
                return@Observer
            }

            // Only a real change of login state triggers a new query, which may then switch the
            // tab set through isNewUser.
            if (mCurUserStatus!! == it) {
                return@Observer
            }
            mCurUserStatus = it
            mMainViewModel.queryIsNewUser()
        })

    }

    private fun initMagicIndicator() {
        // Pivot scrolling keeps the selected title near 65% of the strip width, adjust mode
        // spreads the titles across the full width, and skim-over lets fast swipes jump past
        // intermediate tabs.
        mCommonNavigator = CommonNavigator(activity)
        mCommonNavigator.isEnablePivotScroll = true//是否启用轴心滚动
        mCommonNavigator.scrollPivotX = 0.65f
        mCommonNavigator.isAdjustMode = true
        mCommonNavigator.isSkimOver = true//快速滑动跳跃
        mCommonNavigator.adapter = object : CommonNavigatorAdapter() {

            override fun getCount(): Int {
                // Follows the pager adapter, so both stay in step when the tab set changes.
                return mSquarePagerAdapter.count
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val commonPagerTitleView = CommonPagerTitleView(context)
                commonPagerTitleView.setContentView(R.layout.view_squares_tab)
                val primaryPointView = commonPagerTitleView.findViewById<TextView>(R.id.tvTabTitle)

                primaryPointView.setGravity(Gravity.CENTER)
                commonPagerTitleView.onPagerTitleChangeListener = object :
                        CommonPagerTitleView.OnPagerTitleChangeListener {

                    override fun onSelected(index: Int, totalCount: Int) {
                        // The selected title is dark (black_333) and the others light (black_999);
                        // no other styling changes during swipes.
                        primaryPointView.setTextColor(GlobalUtils.getColor(R.color.black_333))
                    }

                    override fun onDeselected(index: Int, totalCount: Int) {
                        primaryPointView.setTextColor(GlobalUtils.getColor(R.color.black_999))
                    }

                    override fun onLeave(
                        index: Int,
                        totalCount: Int,
                        leavePercent: Float,
                        leftToRight: Boolean
                    ) {

                    }

                    override fun onEnter(
                        index: Int,
                        totalCount: Int,
                        enterPercent: Float,
                        leftToRight: Boolean
                    ) {
                    }
                }
                primaryPointView.text = mSquareTabTitles?.get(index) ?: ""
                // Tapping a title moves the pager; the strip then follows through the
                // ViewPagerHelper binding.
                commonPagerTitleView.setOnClickListener {
                    view?.findViewById<ViewPager>(R.id.vp_square_pager)!!
                            .currentItem = index
                }

                return commonPagerTitleView
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                // A fixed 29dp-wide, 3dp-high bar with rounded ends, drawn 4dp up from the bottom
                // edge, whose start and end edges ease at different rates while sliding.
                indicator.mode = LinePagerIndicator.MODE_EXACTLY
                indicator.lineHeight = DensityUtils.dp2px(3f).toFloat()
                indicator.lineWidth = DensityUtils.dp2px(29f).toFloat()
                indicator.roundRadius = DensityUtils.dp2px(3f).toFloat()
                indicator.startInterpolator = AccelerateInterpolator()
                indicator.endInterpolator = DecelerateInterpolator(2.0f)
                indicator.yOffset = DensityUtils.dp2px(4f).toFloat()
                indicator.setColors(GlobalUtils.getColor(R.color.primary_color))

                return indicator
            }
        }

        view?.findViewById<MagicIndicator>(R.id.mi_magic_indicator)!!.navigator = mCommonNavigator

        // Forwards the pager's scroll and selection events to the indicator so that the line and
        // title colours track swipes.
        ViewPagerHelper.bind(view!!.findViewById<MagicIndicator>(R.id.mi_magic_indicator), view!!.findViewById<ViewPager>(R.id.vp_square_pager))
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // The hide flag is posted only while resumed, so state changes during setup or teardown do
        // not trigger refresh checks.
        if (lifecycle.currentState == Lifecycle.State.RESUMED) {
            mMainViewModel.hideSquareRefresh.value = hidden
        }
        // Passes the hide/show change on to the visible page only; the other live pages are not
        // told.
        view!!.findViewById<ViewPager>(R.id.vp_square_pager)?.let {
            val curPos = it.currentItem
            val curFragment = mSquarePagerAdapter.getItem(curPos) as? BaseViewFragment
            curFragment?.let { cfg ->
                if (!hidden) {
                    cfg.onPageShow()
                } else {
                    cfg.onPageHide()
                }
            }
        }
    }

    fun refreshCurrentContent() {
        // getItem returns the cached page for the current position and creates one only if none is
        // cached.
        val curPos = view!!.findViewById<ViewPager>(R.id.vp_square_pager).currentItem
        val curFragment = mSquarePagerAdapter.getItem(curPos) as? BaseViewFragment
        curFragment?.refreshCurrent()



    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a result carrying the bean response code from the video screen is published for
        // other observers; any other result is dropped.
        if (requestCode == ActivityCodes.REQUEST_CODE_NORMAL && resultCode == ActivityCodes.RESPONSE_CODE_BEAN) {
            mMainViewModel.videoPageResult.value = data
        }
    }


    private fun checkShowRedDot(isShow: Boolean) {
    }
}
