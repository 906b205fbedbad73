/*
 * Shows the programme categories as view pager pages under a MagicIndicator title bar. The
 * categories come first from HomePageViewModel's programTabList and then from the activity-scoped
 * MainViewModel's tabDats, which wins once it holds a value. When the page model raises
 * getTabState, the request is forwarded to the main model. The message red point shows the sum of
 * two unread counts, which are queried again on every resume and on EventBus message and
 * connection events. Other events switch to a category by its code or ask for the package state.
 */
package com.veldalin.lingmeng.lmcore.controllers.mainpage.fragments

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.veldalin.lingmeng.lmcore.controllers.user.MessageTempClick
import com.veldalin.lingmeng.common.base.BaseFragment
import com.veldalin.lingmeng.common.bean.beans.AwardTag
import com.veldalin.lingmeng.common.bean.beans.tables.NewProgramTab
import com.veldalin.lingmeng.common.bean.events.EventMessageBean
import com.veldalin.lingmeng.common.bean.events.HomePageSwitchEvent
import com.veldalin.lingmeng.common.bean.events.RongConnectEvent
import com.veldalin.lingmeng.common.commonviewmodel.MainViewModel
import com.veldalin.lingmeng.common.suger.hide
import com.veldalin.lingmeng.common.suger.onClickNew
import com.veldalin.lingmeng.common.suger.show
import com.veldalin.lingmeng.common.utils.DensityUtils
import com.veldalin.lingmeng.common.utils.GlobalUtils
import com.veldalin.lingmeng.common.widgets.ColorFlipPagerTitleView
import com.veldalin.lingmeng.lmcore.R
import com.veldalin.lingmeng.lmcore.controllers.anchor_search.AnchorSearchActivity
import com.veldalin.lingmeng.lmcore.controllers.mainpage.fragments.adapter.ProgramFragmentAdapter
import com.veldalin.lingmeng.lmcore.viewmodel.HomePageViewModel
import kotlinx.android.synthetic.main.fragment_home_page.view.*
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.setTextSizeDimen

/**
 * The home tab: the programme categories (stored ones, else the built-in ones until the server's
 * arrive through the main view model) as pages, with search and the message entry.
 */
class HomePageFragment : BaseFragment() {
    companion object {
        fun newInstance() = HomePageFragment()
    }

    /**
     * Scoped to this fragment; holds the categories, the unread counts and the state that asks for
     * server categories.
     */
    private var mViewModel: HomePageViewModel? = null
    /**
     * Scoped to the activity and shared with the main screen; stays null if initViews runs with no
     * activity.
     */
    private var mMainViewModel: MainViewModel? = null
    /**
     * Set in initMagicIndicator during initViews, before the observers that call setTabs are
     * registered.
     */
    private lateinit var mCommonNavigator: CommonNavigator

    /**
     * Lazy, so childFragmentManager and requireContext are read only once the fragment is
     * attached.
     */
    private val mAdapter by lazy { ProgramFragmentAdapter(childFragmentManager, requireContext()) }

    override fun getLayoutId(): Int = R.layout.fragment_home_page

    override fun isRegisterEventBus(): Boolean = true

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        // The adapter is set before initMagicIndicator binds the indicator to this pager.
        rootView.vp_home.adapter = mAdapter
        initMagicIndicator(rootView)
        rootView.iv_search.onClickNew {
            activity?.let { AnchorSearchActivity.newInstance(it, "") }
        }
        // The private messages, counted in the red point, and from their list the system messages.
        rootView.iv_message.onClickNew(MessageTempClick)
        val viewModel = ViewModelProviders.of(this).get(HomePageViewModel::class.java)
        mViewModel = viewModel
        activity?.let { mMainViewModel = ViewModelProviders.of(it).get(MainViewModel::class.java) }
        // The stored or built-in categories show until the server's came (a read of the database that ends
        // after the server's answer, as on a slow machine, leaves the server's in place).
        viewModel.programTabList.observe(this, Observer { it?.let { tabs -> if (mMainViewModel?.tabDats?.value == null) setTabs(tabs) } })
        // No stored categories: the main screen asks the server for them.
        viewModel.getTabState.observe(this, Observer {
            if (it == true) {
                // Forwards the request to the shared main model, which fetches the categories;
                // they come back through tabDats.
                mMainViewModel?.getTabState?.value = true
            }
        })
        // Server categories replace whatever is shown each time they change, even when stored ones
        // are already up.
        mMainViewModel?.tabDats?.observe(this, Observer { it?.let { tabs -> setTabs(tabs) } })
        // Both counts feed the same sum, so a change in either re-checks the point.
        viewModel.newMsgCount.observe(this, Observer { showRedPoint() })
        viewModel.getPMsgCount.observe(this, Observer { showRedPoint() })
        viewModel.getTab()
    }

    override fun onResume() {
        super.onResume()
        // Both counts are queried again on every resume, so coming back from the message screens
        // updates the point.
        mViewModel?.queryInteractMsgCount()
        mViewModel?.queryRongPrivateCount()
    }

    private fun setTabs(tabs: List<NewProgramTab>) {
        // An empty list keeps the current pages, so an empty answer never clears the tabs.
        if (tabs.isEmpty()) return
        // The pages are updated before the navigator, because the navigator's getCount reads
        // mAdapter.count.
        mAdapter.setTypeList(tabs.toMutableList())
        mAdapter.notifyDataSetChanged()
        mCommonNavigator.notifyDataSetChanged()
        // The page limit is set to the number of categories, so every category page stays alive
        // once made; with 6 tabs, all 6 are kept and switching back does not rebuild them.
        requireView().vp_home.offscreenPageLimit = tabs.size
    }

    private fun showRedPoint() {
        // A missing count counts as 0. For example, 0 interaction messages plus 3 private ones
        // gives 3, and the point shows.
        val count = (mViewModel?.newMsgCount?.value ?: 0) + (mViewModel?.getPMsgCount?.value ?: 0)
        if (count > 0) requireView().v_red_point.show() else requireView().v_red_point.hide()
    }

    private fun initMagicIndicator(rootView: View) {
        mCommonNavigator = CommonNavigator(activity).apply {
            // When the bar scrolls, the selected title is kept at 65% of the bar's width.
            scrollPivotX = 0.65f
        }
        mCommonNavigator.adapter = object : CommonNavigatorAdapter() {
            // The title count follows the pages, so after setTabs the titles match the pages.
            override fun getCount(): Int = mAdapter.count

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val titleView = ColorFlipPagerTitleView(context)
                titleView.setTextSizeDimen(R.dimen.text_size_big)
                titleView.text = mAdapter.getPageTitle(index)
                titleView.setNormalColor(GlobalUtils.getColor(R.color.black_999))
                titleView.setSelectedColor(GlobalUtils.getColor(R.color.black_333))
                titleView.setOnClickListener { rootView.vp_home.currentItem = index }
                return titleView
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                return LinePagerIndicator(context).apply {
                    // The line is drawn at a fixed lineWidth of 16dp, not at the width of the
                    // title.
                    mode = LinePagerIndicator.MODE_EXACTLY
                    lineHeight = DensityUtils.dp2px(3f).toFloat()
                    lineWidth = DensityUtils.dp2px(16f).toFloat()
                    roundRadius = DensityUtils.dp2px(3f).toFloat()
                    // Different interpolators for the two ends of the line make it stretch and
                    // then shrink as it slides between tabs.
                    startInterpolator = AccelerateInterpolator()
                    endInterpolator = DecelerateInterpolator(2.0f)
                    setColors(GlobalUtils.getColor(R.color.primary_color))
                }
            }
        }
        rootView.mi_home.navigator = mCommonNavigator
        // Keeps the indicator in step with the pager's scrolling and page changes.
        ViewPagerHelper.bind(rootView.mi_home, rootView.vp_home)
    }

    /**
     * Pulls the page on screen to the top and loads it again (the home tab tapped again).
     */
    fun refreshCurrentContent() {
        // If the adapter gives no NewProgramFragment for the current position, the safe cast
        // yields null and nothing is refreshed.
        val page = mAdapter.getCurrentFragment(requireView().vp_home.currentItem) as? NewProgramFragment
        page?.refreshCurrentData()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun hideRedPoint(event: EventMessageBean) {
        // This only queries the private count again; the point itself changes when the count
        // observer fires.
        mViewModel?.queryRongPrivateCount()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun connectSuccess(event: RongConnectEvent) {
        mViewModel?.queryRongPrivateCount()
    }

    /**
     * No threadMode is given, so EventBus calls this on the thread that posted the event.
     */
    @Subscribe
    fun getPackageState(event: AwardTag) {
        mViewModel?.getPackageState()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun switchTab(event: HomePageSwitchEvent) {
        // indexOfFirst gives -1 when no tab has the code, and then the page stays as it is; if
        // codes repeat, the first match wins.
        val index = mAdapter.getTypeList().indexOfFirst { it.typeCode == event.code }
        if (index >= 0) {
            requireView().vp_home.currentItem = index
        }
    }
}
