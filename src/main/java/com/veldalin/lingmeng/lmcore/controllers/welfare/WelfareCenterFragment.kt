/*
 * Shows a tabbed task screen built from a list of TaskTab entries: welfare_pager holds one task
 * page per tab, bg_viewpager shows each tab's background picture and follows the task pager's
 * scroll, and a MagicIndicator strip shows the titles. initViews reads placeType from the
 * arguments, takes activity-scoped ViewModels, registers observers, attaches both pagers and the
 * strip, and finally asks for tab info. When tab info arrives, mTabTitles is refilled and
 * refreshTabList notifies all three adapters and selects a tab. LiveData values used as one-shot
 * events are set back to null after handling. EventBus events set tab dots and reload task lists,
 * and placeType 0, 1 or 2 adjusts margins, the help button and the new-user layout.
 */
package com.veldalin.lingmeng.lmcore.controllers.welfare

import android.content.Context
import android.os.Bundle
import android.util.SparseArray
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.facebook.drawee.generic.RoundingParams
import com.facebook.drawee.view.SimpleDraweeView
import com.veldalin.lingmeng.common.IntentParamKey
import com.veldalin.lingmeng.common.base.BaseFragment
import com.veldalin.lingmeng.common.bean.beans.FinishMissionBean
import com.veldalin.lingmeng.common.bean.beans.TaskTab
import com.veldalin.lingmeng.common.bean.beans.TaskTabInfo
import com.veldalin.lingmeng.common.bean.events.TabDotEvent
import com.veldalin.lingmeng.common.bean.events.TaskChangeEvent
import com.veldalin.lingmeng.common.suger.hide
import com.veldalin.lingmeng.common.suger.loadImage
import com.veldalin.lingmeng.common.suger.onClickNew
import com.veldalin.lingmeng.common.suger.show
import com.veldalin.lingmeng.common.utils.DensityUtils
import com.veldalin.lingmeng.common.utils.ScreenUtils
import com.veldalin.lingmeng.lmcore.R
import com.veldalin.lingmeng.lmcore.basic.widgets.viewpager.LinkedViewPager
import com.veldalin.lingmeng.lmcore.controllers.dialog.IntroduceImageFragment
import com.veldalin.lingmeng.lmcore.controllers.live.PlayerActivity
import com.veldalin.lingmeng.lmcore.viewmodel.TaskViewModel
import com.veldalin.lingmeng.lmcore.viewmodel.WelfareCenterViewModel
import java.io.Serializable
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.setTopPadding

class WelfareCenterFragment : BaseFragment() {
    companion object {
        /**
         *
         * @param type 类型
         */
        fun newInstance(type: Int = 0): WelfareCenterFragment {
            val fragment = WelfareCenterFragment()
            val bundle = Bundle()
            // The type is stored under IntentParamKey.TYPE.name and read back into placeType by
            // initViews, which falls back to 0 when there are no arguments.
            bundle.putInt(IntentParamKey.TYPE.name, type)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     *0 首页,1 独立,2 直播
     */
    internal var placeType = 0


    override fun getLayoutId(): Int {
        return R.layout.fragment_welfare
    }

    /**
     * Both ViewModels are fetched from the host activity in prepareViewModel, so they must not be
     * used before initViews has run; mViewModel supplies tab info and player launches, and
     * mTaskViewModel reloads task lists and holds the new-user flag.
     */
    internal lateinit var mViewModel: WelfareCenterViewModel
    internal lateinit var mTaskViewModel: TaskViewModel
    /**
     * Cache of task pages keyed by pager position and filled only by getFragment. Because the key
     * is the position alone, once a position has a page, that page is returned for it even if a
     * later tab list puts a different taskType there.
     */
    internal var mFragmentList: SparseArray<Fragment> = SparseArray()

    //magicIndicator使用
    private lateinit var mCommonNavigator: CommonNavigator
    /**
     * Source of the counts for both pagers and the tab strip. It is cleared and refilled from
     * TaskTabInfo.tabList, and after each change refreshTabList must run so the three adapters see
     * the new size.
     */
    internal val mTabTitles = arrayListOf<TaskTab>()

    /**
     * 需要默认选中的任务类型
     */
    var userTab: String = ""

    /**
     * 规则说明
     */
    var introduceUrl: String? = null
    /**
     * Built on the first help click and reused afterwards, so it keeps the URL it was created with
     * even if introduceUrl changes later.
     */
    private var mIntroductionsImageFragment: IntroduceImageFragment? = null
    /**
     * 任务fragment适配器
     */
    private val mWCPagerAdapter: FragmentPagerAdapter by lazy {

        object : FragmentPagerAdapter(childFragmentManager) {
            override fun getItem(position: Int): Fragment {

                // A cache hit returns the page made earlier for this position;
                // FragmentPagerAdapter itself calls getItem only when its fragment manager holds
                // no page for the position.
                val fragment = mFragmentList.get(position)
                return if (fragment != null) {
                    fragment
                } else {
                    getFragment(position)
                }

            }

            fun getFragment(position: Int): Fragment {
                // Picks the page class from the tab's taskType. For tabs [NewUser, Growth],
                // position 0 gives TaskNewUserCashFragment and position 1 gives TaskGrowFragment.
                // Daily, any unknown type and a position past the list all fall back to
                // TaskFragment, and every page receives placeType.
                val type = mTabTitles.getOrNull(position)?.taskType
                return if (type == null) {
                    TaskFragment.newInstance(placeType)
                } else {
                    when (type) {
                        "NewUser" -> {
                            TaskNewUserCashFragment.newInstance(placeType)
                        }
                        "Growth" -> {
                            TaskGrowFragment.newInstance(placeType)
                        }
                        "Achievement" -> {
                            TaskAchievementFragment.newInstance(placeType)
                        }
                        "Daily" -> {
                            TaskFragment.newInstance(placeType)
                        }
                        else -> {
                            TaskFragment.newInstance(placeType)
                        }
                    }
                }.apply {
                    // Storing the new page lets getItem return it on later calls for the same
                    // position.
                    mFragmentList.put(position, this)
                }
            }

            override fun getCount(): Int {
                return mTabTitles.size
            }

            override fun getPageTitle(position: Int): CharSequence? {
                // Indexes the list directly, so position must be below mTabTitles.size, which
                // getCount reports as long as the adapter has been notified of the current list.
                return mTabTitles[position].desc
            }
        }
    }

    /**
     * 设置背景图
     */
    private val mBgPagerAdapter: PagerAdapter by lazy {
        object : PagerAdapter() {
            override fun isViewFromObject(view: View, obj: Any): Boolean {
                // instantiateItem returns the inflated view itself as the page key, so comparing
                // the two objects is enough.
                return view == obj

            }

            override fun getCount(): Int {
                return mTabTitles.size
            }

            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                val contentView = View.inflate(context, R.layout.view_bg_sdv, null)
                val sdv = contentView.findViewById<SimpleDraweeView>(R.id.bg_sdv)

                // A tab without a pic still gets a page, only with nothing loaded, so this pager's
                // page count stays equal to the task pager's.
                val pic = mTabTitles.getOrNull(position)?.pic
                if (pic != null) {
                    // In place 2 the first two radii, the top corners, are 10dp and the bottom
                    // corners stay square; every other place passes all-zero radii, which leaves
                    // the image unrounded.
                    val lr = if (placeType == 2) {
                        RoundingParams.fromCornersRadii(DensityUtils.dp2px(10).toFloat()
                                , DensityUtils.dp2px(10).toFloat()
                                , 0F
                                , 0F
                        )
                    } else {
                        RoundingParams.fromCornersRadii(DensityUtils.dp2px(0).toFloat()
                                , DensityUtils.dp2px(0).toFloat()
                                , 0F
                                , 0F
                        )
                    }
                    sdv.hierarchy.roundingParams = lr
                    sdv.loadImage(pic, 360F, 640F)
                }
                container.addView(contentView)
                return contentView
            }

            override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
                val view = obj as View
                // Removes exactly the view that instantiateItem added for this page.
                container.removeView(view)
            }
        }
    }

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        // placeType must be set before prepareViewModel, which copies it into
        // mTaskViewModel.isLive, and before the adapters first read it.
        placeType = arguments?.getInt(IntentParamKey.TYPE.name) ?: 0
        prepareViewModel()
        val miParams = requireView().findViewById<MagicIndicator>(R.id.miWelfareCenterIndicator).layoutParams as RelativeLayout.LayoutParams
        // Place 0 keeps the indicator margins and help visibility from the layout. Place 1 puts
        // the strip 55dp plus the status bar height from the top with 28dp sides and hides help.
        // Place 2 uses a 10dp top with 41dp sides and shows help.
        when (placeType) {
            0 -> {
            }
            1 -> {
                miParams.apply {
                    topMargin = DensityUtils.dp2px(55F) + ScreenUtils.getStatusBarHeight()
                    leftMargin = DensityUtils.dp2px(28F)
                    rightMargin = DensityUtils.dp2px(28F)
                }
                requireView().findViewById<ImageView>(R.id.help).hide()
            }
            2 -> {
                miParams.apply {
                    topMargin = DensityUtils.dp2px(10F)
                    leftMargin = DensityUtils.dp2px(41F)
                    rightMargin = DensityUtils.dp2px(41F)
                }
                requireView().findViewById<ImageView>(R.id.help).show()
            }
        }
        // The pagers must exist before initMagicIndicator, which binds the strip to welfare_pager
        // and reads its current item.
        initViewPager()
        initMagicIndicator()

        requireView().findViewById<ImageView>(R.id.help)
            .onClickNew {
                // introduceUrl is set only once tab info has arrived, so taps before then do
                // nothing.
                if (introduceUrl != null) {
                    mIntroductionsImageFragment = mIntroductionsImageFragment ?: IntroduceImageFragment.newInstance(
                        introduceUrl!!,
                        "规则说明",
                        0,
                        360
                    )
                    // The dialog is shown on the activity's fragment manager rather than on this
                    // fragment's child manager.
                    activity?.supportFragmentManager?.let {
                        mIntroductionsImageFragment?.show(it, "IntroduceImageFragment")
                    }
                }
            }
        //新手任务的返回按钮
        requireView().findViewById<ImageView>(R.id.ivBack_new_user).onClickNew {
            // From the cash list the back button returns to the new-user view by setting the flag
            // to NewUserType; from any other flag value, including null, it sets dismissState to
            // true. The flag observer in prepareViewModel then updates the back button and the
            // title.
            when (mTaskViewModel.newUserTypeFlag?.value) {
                "CashListType" -> {
                    mTaskViewModel.newUserTypeFlag?.value = "NewUserType"
                }
                else -> {//直接关闭
                    mTaskViewModel.dismissState.value = true
                }
            }
        }
        // The request goes out last, after the observers are registered and the adapters are
        // attached, so the result finds everything it updates already in place.
        mViewModel.queryTaskTabInfo()
    }

    /**
     * 初始化ViewPager并设置各种事件
     */
    private fun initViewPager() {
        // The background pager is set not to scroll by itself; it moves only through the listener
        // attached below.
        requireView().findViewById<LinkedViewPager>(R.id.bg_viewpager).setNoScroll(true)
        requireView().findViewById<ViewPager>(R.id.welfare_pager).adapter = mWCPagerAdapter


        //设置默认显示的fragment
        requireView().findViewById<ViewPager>(R.id.welfare_pager).currentItem = 0

        // Both adapters read mTabTitles, so the two pagers report the same page count.
        requireView().findViewById<LinkedViewPager>(R.id.bg_viewpager).adapter = mBgPagerAdapter
        //关联两个viewpager
        requireView().findViewById<ViewPager>(R.id.welfare_pager)
            .addOnPageChangeListener(
                BaseLinkPageChangeListener(
                    requireView().findViewById(R.id.welfare_pager), requireView().findViewById(R.id.bg_viewpager)
                )
            )
    }


    private fun prepareViewModel() {

        val fragmentActivity = activity ?: return
        // Scoping to the activity means any other fragment of the same activity that asks for
        // these types gets the same instances. Without an activity the method returns before the
        // lateinit fields are set.
        mViewModel = ViewModelProviders.of(fragmentActivity).get(WelfareCenterViewModel::class.java)
        mTaskViewModel = ViewModelProviders.of(fragmentActivity).get(TaskViewModel::class.java)
        mTaskViewModel.isLive = placeType == 2

        // One-shot request: after triggering queryRandomProgram the value is set back to null, and
        // the null check ignores both that reset and a replay to a new observer.
        mViewModel.requestRecommendLive.observe(this, Observer<Boolean> {
            if (it != null && it) {
                mViewModel.queryRandomProgram()
                mViewModel.requestRecommendLive.value = null
            }
        })



        mViewModel.getProgramId.observe(this, Observer<Int> {
            it?.let {
                val args = Bundle()
                // needShare and needGift are cleared as they are read, so each one affects only
                // the next player launch.
                if (mViewModel.needShare) {
                    mViewModel.needShare = false
                    args.putBoolean(IntentParamKey.OPEN_SHARE.name, true)
                }
                if (mViewModel.needGift) {
                    //开启礼物面板
                    mViewModel.needGift = false
                    args.putInt(IntentParamKey.OPEN_GIFT.name, 0)
                }
                // ACTION is added only for a non-empty playerAction.
                if (mViewModel.playerAction.length > 0) {
                    //让进入的页面执行某些动作
                    args.putString("ACTION", mViewModel.playerAction)
                }
                args.putInt(IntentParamKey.PROGRAM_ID.name, it)
                // mSigninSuccess is passed through the cast as it is, including when it is null.
                args.putSerializable(IntentParamKey.LIST.name, mViewModel.mSigninSuccess as Serializable?)
                if (mViewModel.giftId != null) {
                    //定位到背包的哪个礼物
                    args.putInt(IntentParamKey.KNAPSACK_GIFT_ID.name, mViewModel.giftId ?: 0)
                }
                jump(PlayerActivity::class.java, bundle = args)

                // Clearing the id after the jump keeps a lifecycle restart or a new observer from
                // opening the player again for the same program; the null this write delivers is
                // skipped by it?.let.
                mViewModel.getProgramId.value = null
            }

        })


        /**
         * 任务 tab 信息变化时刷新界面
         */
        mViewModel.mTaskTabInfo.observe(this, Observer<TaskTabInfo> {
            it?.let {
                //规则说明
                introduceUrl = it.rulePic
                // The list is replaced wholesale, so tabs from an earlier response do not survive
                // a refresh.
                mTabTitles.clear()
                mTabTitles.addAll(it.tabList)
                // 如果进行跳转，要跳到对应的 tab
                if (userTab.isNotEmpty()) {
                    refreshTabList(userTab)
                } else {
                    refreshTabList(it.taskType)
                }
                val miParams = requireView().findViewById<MagicIndicator>(R.id.miWelfareCenterIndicator).layoutParams
                // Height is reset to wrap content on every update because the place 1 new-user
                // branch below collapses it to 0.
                miParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                // Only a list of exactly one NewUser tab switches to the new-user layout and posts
                // TaskChangeEvent(1). Any other list, including a single tab of another type,
                // posts TaskChangeEvent(2). Place 0 gets only the event.
                when (mTabTitles.size) {
                    1 -> {
                        if (mTabTitles[0].taskType == "NewUser") {
                            //隐藏tab 显示 新手任务标题
                            EventBus.getDefault().post(TaskChangeEvent(1))
                            // Place 2 shows the in-fragment header with its title and makes the
                            // strip INVISIBLE, which keeps its space. Place 1 hides that header,
                            // gives the strip zero height and hands the title to the host when the
                            // host is a WelfareActivity.
                            if (placeType == 2) {
                                requireView().findViewById<ConstraintLayout>(R.id.ll_ex).show()
                                requireView().findViewById<TextView>(R.id.tv_title_ex).text = "新手任务"
                                requireView().findViewById<ImageView>(R.id.help).setTopPadding(0)
                                requireView().findViewById<MagicIndicator>(R.id.miWelfareCenterIndicator).visibility =
                                    View.INVISIBLE
                            } else if (placeType == 1) {
                                //隐藏tab 显示 新手任务标题
                                requireView().findViewById<ConstraintLayout>(R.id.ll_ex).hide()
                                miParams.height = 0
                                requireView().findViewById<MagicIndicator>(R.id.miWelfareCenterIndicator).visibility =
                                    View.INVISIBLE
                                (activity as? WelfareActivity)?.let {
                                    it.setNewTitle("新手任务")
                                    it.showCashList()
                                }
                            }
                        } else {//显示tab 隐藏 新手任务标题
                            EventBus.getDefault().post(TaskChangeEvent(2))
                        }
                    }
                    else -> {//显示tab 隐藏 新手任务标题
                        EventBus.getDefault().post(TaskChangeEvent(2))
                    }
                }
                // The back button shows only when placeType is 2 and the flag is CashListType,
                // while tv_title_ex switches between its two texts on the same flag in every
                // place.
                mTaskViewModel.newUserTypeFlag?.observe(this, Observer {
                    it?.let {
                        if (placeType == 2 && it == "CashListType") {//红包提现列表
                            requireView().findViewById<ImageView>(R.id.ivBack_new_user).show()
                        } else {
                            requireView().findViewById<ImageView>(R.id.ivBack_new_user).hide()
                        }
                        if (it == "CashListType") {
                            requireView().findViewById<TextView>(R.id.tv_title_ex).text = "收益记录"
                        } else {
                            requireView().findViewById<TextView>(R.id.tv_title_ex).text = "新手任务"
                        }
                    }
                })
                //清空 live 数据
                mViewModel.mTaskTabInfo.value = null
            }

        })

    }

    /**
     * 更新tab列表，并切换到指定的tab
     * @param currentTab String 以哪一个为默认选中的tab
     */
    internal fun refreshTabList(currentTab: String) {
        // With no tabs the method stops before notifying any adapter or changing the selection.
        if (mTabTitles.isEmpty()) {
            showErrorView(false)
            return
        }
        //通知重画任务界面
        mWCPagerAdapter.notifyDataSetChanged()
        // Setting the limit to the tab count keeps every task page alive once it is created; the
        // background pager gets the same limit.
        requireView().findViewById<ViewPager>(R.id.welfare_pager).offscreenPageLimit = mTabTitles.size

        //通知重画背景图
        mBgPagerAdapter.notifyDataSetChanged()
        requireView().findViewById<LinkedViewPager>(R.id.bg_viewpager).offscreenPageLimit = mTabTitles.size


        // The tab strip is rebuilt after both pagers so its title views read the updated pager
        // state. The tab switch comes last so the target index exists in the new count.
        mCommonNavigator.notifyDataSetChanged()
        if (currentTab.isNotEmpty()) {
            //指定了tab时切换过去
            switchToTab(currentTab)
        }

    }

    private fun showErrorView(visibility: Boolean) {
    }

    //绑定EventBus
    override fun isRegisterEventBus(): Boolean {
        return true
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventBusAction(event: TabDotEvent) {
        // Only the first tab with a matching taskType is updated; with no match nothing changes,
        // but the strip is still redrawn.
        for (task in mTabTitles) {
            if (task.taskType == event.taskType) {
                logger.info("匹配到tab:${task.taskType}")
                task.showRecieve = event.newGet
                break
            }
        }
        // Redrawing calls getTitleView again, which reads showRecieve to show or hide each tab's
        // dot.
        mCommonNavigator.notifyDataSetChanged()
    }

    /**
     * 有领取任务产生，需要刷新对应的子任务
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshTypeTask(data: FinishMissionBean) {
        logger.info("开始刷新子任务${data.taskType}")
        // Each type reloads the matching list in mTaskViewModel, and types other than these four
        // are ignored.
        when (data.taskType) {
            "Daily" -> {
                mTaskViewModel.getBasicInfo()
            }
            "Growth" -> {
                mTaskViewModel.queryGrowTask()
            }

            "Achievement" -> {
                mTaskViewModel.queryAchievementTask()
            }
            "NewUser" -> {
                mTaskViewModel.queryNewUserTask()
            }

        }

    }

    /**
     * 子tab切换
     */
    fun switchToTab(currentTab: String) {
        // Linear search for the first tab whose taskType equals currentTab; no match leaves index
        // at 0, so an unknown tab selects the first page. For tabs [NewUser, Growth, Achievement],
        // Achievement gives 2.
        var index = 0
        for ((i, task) in mTabTitles.withIndex()) {
            if (currentTab == task.taskType) {
                index = i
                break
            }
        }
        // index is either 0 or a position found in mTabTitles, and count equals mTabTitles.size,
        // so the check passes whenever the list is non-empty.
        if (mWCPagerAdapter.count >= index) requireView().findViewById<ViewPager>(R.id.welfare_pager).currentItem = index

    }

    private fun initMagicIndicator() {
        mCommonNavigator = CommonNavigator(context)
        mCommonNavigator.scrollPivotX = 0.65f
        // The count comes from mTabTitles, matching the two pagers.
        mCommonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return mTabTitles.size
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                logger.info("getTitleView：$index")
                val commonPagerTitleView = CommonPagerTitleView(context)

                commonPagerTitleView.setContentView(R.layout.view_welfare_tab_title)
                val tab_container = commonPagerTitleView.findViewById<RelativeLayout>(R.id.tab_container)
                val tvTabTitle = commonPagerTitleView.findViewById<TextView>(R.id.tvTabTitle)
                val tab_dot = commonPagerTitleView.findViewById<ImageView>(R.id.tab_dot)
                // These callbacks restyle a title when the selection changes afterwards; the style
                // at creation is set further down.
                commonPagerTitleView.setOnPagerTitleChangeListener(object : CommonPagerTitleView.OnPagerTitleChangeListener {
                    override fun onDeselected(index: Int, totalCount: Int) {
                        logger.info("onDeselected:$index")
                        tvTabTitle.setTextColor(ContextCompat.getColor(context, R.color.divide_color))
                        tab_container.setBackgroundResource(0)
                    }

                    override fun onSelected(index: Int, totalCount: Int) {
                        logger.info("onSelected:$index")
                        tvTabTitle.setTextColor(ContextCompat.getColor(context, R.color.black_333))
                        tab_container.setBackgroundResource(R.drawable.lm_common_shape_bg_rectangle_golden_15)
                    }

                    override fun onEnter(index: Int, totalCount: Int, enterPercent: Float, leftToRight: Boolean) {

                    }

                    override fun onLeave(index: Int, totalCount: Int, leavePercent: Float, leftToRight: Boolean) {


                    }
                })
                tvTabTitle.text = mTabTitles[index].desc
                // Tapping a title moves welfare_pager, and the background pager follows through
                // BaseLinkPageChangeListener.
                commonPagerTitleView.setOnClickListener {
                    requireView().findViewById<ViewPager>(R.id.welfare_pager).currentItem = index
                }
                if (mTabTitles[index].showRecieve) {//可以领取
                    tab_dot.show()
                } else {
                    tab_dot.hide()
                }
                // Titles are recreated on every notifyDataSetChanged, so each one takes its
                // selected or plain style from welfare_pager's current item at the moment it is
                // built.
                if (requireView().findViewById<ViewPager>(R.id.welfare_pager).currentItem == index) {
                    tvTabTitle.setTextColor(ContextCompat.getColor(context, R.color.black_333))
                    tab_container.setBackgroundResource(R.drawable.lm_common_shape_bg_rectangle_golden_15)
                } else {
                    tvTabTitle.setTextColor(ContextCompat.getColor(context, R.color.divide_color))
                    tab_container.setBackgroundResource(0)
                }

                return commonPagerTitleView
            }

            override fun getIndicator(context: Context): IPagerIndicator? {
                // Returning null means no indicator is drawn under the titles.
                return null
            }
        }
        requireView().findViewById<MagicIndicator>(R.id.miWelfareCenterIndicator).navigator = mCommonNavigator
        //ViewPager绑定indicator
        ViewPagerHelper.bind(requireView().findViewById<MagicIndicator>(R.id.miWelfareCenterIndicator), requireView().findViewById<ViewPager>(R.id.welfare_pager))
    }

    /**
     * 关联两个viewpager
     */
    inner class BaseLinkPageChangeListener(private val selfViewPager: ViewPager, private val linkViewPager: ViewPager) : ViewPager.OnPageChangeListener {
        /**
         * Last selected page, applied to the linked pager once scrolling stops.
         */
        private var pos: Int = 0

        override fun onPageScrollStateChanged(state: Int) {
            // When scrolling settles, setting currentItem brings the linked pager's own page index
            // in line with the position it was scrolled to by hand.
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                linkViewPager.currentItem = pos
            }
        }

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            // Converts the source pager's offset to the linked pager's scale in integer pixels,
            // multiplying before dividing. For example, with source width 1080 and margin 0,
            // position 1 with a 540px offset gives 1620, and a linked pager 540px wide scrolls to
            // 1620 × 540 / 1080 = 810.
            val scrollXA = (selfViewPager.width + selfViewPager.pageMargin) * position + positionOffsetPixels//获取绝对滑动距离
            val scrollXLinkViewPager = scrollXA * (linkViewPager.width + linkViewPager.pageMargin) / (selfViewPager.width + selfViewPager.pageMargin)//转化绝对滑动距离
            // scrollTo is skipped when the linked pager is already at that offset.
            if (linkViewPager.scrollX != scrollXLinkViewPager) {
                linkViewPager.scrollTo(scrollXLinkViewPager, 0)
            }
        }

        override fun onPageSelected(position: Int) {
            // Only records the position; the linked pager's current item is set in
            // onPageScrollStateChanged.
            pos = position
        }
    }
}
