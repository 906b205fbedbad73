/*
 * Shows the bottom gift dialog and keeps the chosen gift, count and runway state consistent.
 * initViews reads the arguments, binds the group and bag pagers, the tab indicator and the count
 * list, then asks SendGiftViewModel for gift and bag data. The observers set up in initViewModel
 * route the answers to showGiftData and showBagData, which rebuild pages and dots. Tapping a cell
 * goes through selGiftItem, selGift and then refreshRunwayDisplayWhenChangeCount, which turns
 * price times count into tmpShouldFee and the runway state. The selection is mirrored in the
 * static GiftAdapter.selectedGift so every page can highlight it, and onDestroyView clears it.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.player

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.veldalin.lingmeng.common.IntentParamKey
import com.veldalin.lingmeng.common.base.BaseDialogFragment
import com.veldalin.lingmeng.common.base.dialog.NewAlertDialog
import com.veldalin.lingmeng.common.bean.ResponseError
import com.veldalin.lingmeng.common.bean.beans.GiftDataDto
import com.veldalin.lingmeng.common.bean.beans.LiveGiftDto
import com.veldalin.lingmeng.common.bean.beans.NotEnoughBalanceBean
import com.veldalin.lingmeng.common.bean.beans.RunwayCache
import com.veldalin.lingmeng.common.bean.beans.TabItemInfo
import com.veldalin.lingmeng.common.bean.events.RefreshRunwayPriceChangeEvent
import com.veldalin.lingmeng.common.bean.form.RechargeRuleQueryForm
import com.veldalin.lingmeng.common.commonviewmodel.PlayerConfigViewModel
import com.veldalin.lingmeng.common.suger.hide
import com.veldalin.lingmeng.common.suger.onClickNew
import com.veldalin.lingmeng.common.suger.show
import com.veldalin.lingmeng.common.utils.BusiConstant
import com.veldalin.lingmeng.common.utils.DensityUtils
import com.veldalin.lingmeng.common.utils.StringHelper
import com.veldalin.lingmeng.common.utils.ToastUtils
import com.veldalin.lingmeng.common.widgets.GiftTitleView
import com.veldalin.lingmeng.lmcore.R
import com.veldalin.lingmeng.lmcore.adapter.GiftAdapter
import com.veldalin.lingmeng.lmcore.viewmodel.AddLoveSpeechViewModel
import com.veldalin.lingmeng.lmcore.viewmodel.EggSettingViewModel
import com.veldalin.lingmeng.lmcore.viewmodel.FirstRechargeViewModel
import com.veldalin.lingmeng.lmcore.viewmodel.PlayerDinosaurViewModel
import com.veldalin.lingmeng.lmcore.viewmodel.PlayerViewModel
import com.veldalin.lingmeng.lmcore.viewmodel.SendGiftViewModel
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 直播间送礼面板：礼物分组、背包、赠送数量、上跑道和爱的宣言
 */
class SendGiftFragment : BaseDialogFragment() {

    companion object {
        /**
         * Packs the program id, anchor id and an optional runway cache into the arguments under
         * IntentParamKey names; initViews reads them back with the same keys.
         */
        fun newInstance(programId: Int, anchorId: Int, runwayCache: RunwayCache?): SendGiftFragment {
            val fragment = SendGiftFragment()
            fragment.arguments = Bundle().apply {
                putInt(IntentParamKey.PROGRAM_ID.name, programId)
                putInt(IntentParamKey.ID.name, anchorId)
                putSerializable(IntentParamKey.RUNWAY.name, runwayCache)
            }
            return fragment
        }
    }

    //背包的tab
    val BAG_TYPE_CODE = "BAG"

    //礼物价值不够上跑道
    val NOT_ENOUGH = "N"

    /**
     * Sent with every gift-data, bag-data and statistics request.
     */
    var programId = 0
    private var anchorId = 0

    /**
     * viewModel is scoped to this fragment; the others come from the activity and are shared with
     * the rest of the room.
     */
    var viewModel: SendGiftViewModel? = null
    var playerViewModel: PlayerViewModel? = null
    var playerDinosaurViewModel: PlayerDinosaurViewModel? = null
    var mConfigViewModel: PlayerConfigViewModel? = null
    var mFirstRechargeViewModel: FirstRechargeViewModel? = null
    private var mLoveViewModel: AddLoveSpeechViewModel? = null

    var mGoProgramDialog: NewAlertDialog? = null

    /**
     * The same list instance is handed to the indicator adapter, so showGiftData clears and
     * refills it in place instead of replacing it.
     */
    val tabList = arrayListOf<TabItemInfo>()

    //当前选中的礼物
    var selectedGift: LiveGiftDto? = null
    /**
     * Set to the first non-bag page adapter bound in showViewPagerData; showSelectGiftWithId
     * searches only this adapter.
     */
    var currentGiftAdapter: GiftAdapter? = null
    var currentPagePosition = 0
    /**
     * The adapter holding the previous selection; it is refreshed when the selection moves to
     * another page so its old highlight is cleared.
     */
    var lastPagerAdapter: GiftAdapter? = null
    var sendPagerAdapter: GiftAdapter? = null
    var sendRequesting = false
    var curGiftIsSending: LiveGiftDto? = null

    //礼物面板配置（余额、分组、上跑道的门槛）
    var goodsCfgData: GiftDataDto? = null
    /**
     * Becomes "T" only when the current fee beats the runway or no runway is active, and is reset
     * to "F" on every recompute.
     */
    var isRunwayViewReplaceMark = "F"
    /**
     * The last non-null love message received from AddLoveSpeechViewModel.
     */
    var cachedMessage = ""

    /**
     * Set true when a non-empty love message arrives and false when the runway is given up.
     */
    var useLoveSpeechWhenSendGift: Boolean by SendGiftFragmentUseLoveSpeechWhenSendGiftProperty(false, false, this)

    /**
     * "N" 不够上跑道，"T" 上跑道，"F" 用户关掉了上跑道
     */
    var shouldOnRunWay: String by SendGiftFragmentShouldOnRunWayProperty(NOT_ENOUGH, NOT_ENOUGH, this)

    //当前礼物价值
    var tmpShouldFee: Long by SendGiftFragmentTmpShouldFeeProperty(0L, 0L, this)

    /**
     * True only while the fee reaches the runway minimum; giftSwitchChecked ignores taps while it
     * is false.
     */
    private var mShouldOnRunWayFlagEnabled = false
    /**
     * Zero means no active runway: a cache with no remaining seconds is stored as 0.
     */
    private var mRunwayCurrentValue = 0L
    /**
     * The multiplier for the gift price, starting at 1 until an option from the count list is
     * picked.
     */
    private var mCurrentSelectCount = 1

    //背包加载后要选中的礼物
    private var mBagGiftId: Int? = null

    /**
     * The adapters, listeners and click handler are created on first use in initViews and keep a
     * reference to this fragment.
     */
    private val groupPagerAdapter by lazy(GroupPagerAdapterFactory(this))
    private val bagPagerAdapter by lazy(BagPagerAdapterFactory(this))
    private val giftPageChangeListener by lazy(GiftPageChangeListenerFactory(this))
    private val bagPageChangeListener by lazy(BagPageChangeListenerFactory(this))
    private val selectCountAdapter by lazy(SelectCountAdapterFactory(this))
    private val sendGiftClick by lazy(SendGiftClickFactory(this))
    /**
     * A single love-speech dialog instance is created lazily and shown again on every tap.
     */
    private val mAddLoveFragment by lazy(SendGiftFragmentAddLoveSpeechFactory)

    override fun getLayoutId(): Int = R.layout.fragment_send_gift

    /**
     * Registration is needed for the sticky runway-price subscriber below.
     */
    override fun isRegisterEventBus() = true

    override fun onStart() {
        super.onStart()
        // A width of -1 is MATCH_PARENT, so the dialog spans the screen width at the bottom.
        setDialogSize(Gravity.BOTTOM, -1, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun initViews() {
        // The runway cache from the arguments only sets mRunwayCurrentValue here. The display
        // refresh returns early because goodsCfgData is still null.
        arguments?.let {
            programId = it.getInt(IntentParamKey.PROGRAM_ID.name)
            anchorId = it.getInt(IntentParamKey.ID.name)
            (it.getSerializable(IntentParamKey.RUNWAY.name) as? RunwayCache)?.let { cache -> handleRefreshRunwayPriceChange(RefreshRunwayPriceChangeEvent(cache)) }
        }
        // Must run before the load calls at the end, so the observers are in place when results
        // arrive.
        initViewModel()
        val view = requireView()
        val giftViewPager = view.findViewById<ViewPager>(R.id.giftViewPager)
        giftViewPager.adapter = groupPagerAdapter
        giftViewPager.addOnPageChangeListener(giftPageChangeListener)
        val bagViewPager = view.findViewById<ViewPager>(R.id.bagViewPager)
        bagViewPager.adapter = bagPagerAdapter
        bagViewPager.addOnPageChangeListener(bagPageChangeListener)
        val navigator = CommonNavigator(requireContext())
        navigator.adapter = SendGiftFragmentIndicatorAdapter(this, tabList)
        view.findViewById<MagicIndicator>(R.id.magic_indicator).navigator = navigator
        val bagTitle = view.findViewById<GiftTitleView>(R.id.gtv_package)
        bagTitle.setContent(getString(R.string.gift_bag))
        bagTitle.showDot(false)
        bagTitle.onClickNew {
            selPackage(true)
            bagTitle.showDot(false)
        }
        view.findViewById<Button>(R.id.sendActionBtn).setOnClickListener(sendGiftClick)
        val countList = view.findViewById<ListView>(R.id.lv_count)
        countList.adapter = selectCountAdapter
        // Picking a count recomputes the fee. For example, a 10-bean gift with count 99 gives 990.
        countList.setOnItemClickListener { _, _, position, _ ->
            mCurrentSelectCount = selectCountAdapter.getItem(position).countValue
            view.findViewById<TextView>(R.id.sendCountLabel).text = mCurrentSelectCount.toString()
            hideCountListView()
            refreshRunwayDisplayWhenChangeCount((selectedGift?.beans ?: 0L) * mCurrentSelectCount)
        }
        view.findViewById<View>(R.id.ll_send_count).onClickNew {
            if (countList.visibility == View.VISIBLE) hideCountListView() else countList.show()
        }
        view.findViewById<View>(R.id.iv_run_way_check).onClickNew { giftSwitchChecked() }
        view.findViewById<View>(R.id.tv_add_love).onClickNew {
            mAddLoveFragment.show(childFragmentManager, "AddLoveSpeechFragment")
        }
        view.findViewById<View>(R.id.btn_action).onClickNew(SendGiftSecretAreaClick(this))
        // The results arrive through the data and bagData observers, not as return values.
        viewModel?.doLoadGiftData(programId)
        viewModel?.getBagData(programId)
    }

    /**
     * 再次打开（复用的面板）：重新注册观察、刷新礼物和背包，选中的礼物仍高亮
     */
    override fun reCoverView() {
        // onDestroyView cleared the static selection, so it is restored here before the pages
        // redraw.
        GiftAdapter.selectedGift = selectedGift
        initViewModel()
        viewModel?.doLoadGiftData(programId)
        viewModel?.getBagData(programId)
    }

    private fun initViewModel() {
        viewModel = ViewModelProviders.of(this).get(SendGiftViewModel::class.java)
        val activity = requireActivity()
        playerViewModel = ViewModelProviders.of(activity).get(PlayerViewModel::class.java)
        playerDinosaurViewModel = ViewModelProviders.of(activity).get(PlayerDinosaurViewModel::class.java)
        mConfigViewModel = ViewModelProviders.of(activity).get(PlayerConfigViewModel::class.java)
        mFirstRechargeViewModel = ViewModelProviders.of(activity).get(FirstRechargeViewModel::class.java)
        mLoveViewModel = ViewModelProviders.of(activity).get(AddLoveSpeechViewModel::class.java)
        viewModel?.data?.observe(this, Observer {
            if (it != null) showGiftData(it)
        })
        viewModel?.bagData?.observe(this, Observer {
            if (it != null) showBagData(it)
        })
        viewModel?.hideLoading?.observe(this, Observer {
            if (it == true) {
                requireView().findViewById<TextView>(R.id.tv_gift_error).show()
            }
        })
        // Handles one successful send: it updates the balance, records statistics, refreshes the
        // bag if it changed, and opens whatever follow-up dialogs the result carries.
        viewModel?.sendGiftSuccess?.observe(this, Observer {
            it ?: return@Observer
            setBalance(it.beans)
            // ttl is multiplied by 1000; for example, 30 becomes 30000.
            playerViewModel?.timeInternal((it.ttl.toLong()) * 1000)
            viewModel?.sendGiftStatistics(programId, "送礼面板")
            if (it.bagChange) viewModel?.getBagData(programId)
            // 送出刮刮卡礼物：弹出刮奖卡，刮开是奖励，下面是最高奖励
            if (it.scratchCard == true) ScratchCardDialogFragment.newInstance("${it.awardBean ?: 0}", "${it.maxBean ?: 0}")
                    .show(requireActivity().supportFragmentManager, "ScratchCardDialogFragment")
            // 送礼带来的：主播回馈的礼包、麒麟蛋的奖品（和充能卡攒够的奖品）、盲盒开出的礼物
            val fm = requireActivity().supportFragmentManager
            // The feedback dialog opens only for a non-empty list.
            it.feedbackList?.takeIf { list -> list.isNotEmpty() }?.let { list -> BoxGrantDialog.newInstance(list).show(fm, "BoxGrantDialog") }
            // A non-empty prizeList is flattened into one list; otherwise prizeExt alone, if
            // present, opens the same dialog.
            if (it.prizeList.isNotEmpty()) KylinEggDialogFragment.newInstance(it.giftId, it.prizeBeans, ArrayList(it.prizeList.flatten()), it.prizeExt)
                    .show(fm, "KylinEggDialogFragment")
            else it.prizeExt?.let { prize -> KylinEggDialogFragment.newInstance(prizeInfo = prize).show(fm, "KylinEggDialogFragment") }
            // Only the first gift of the list is shown.
            it.giftList?.gifts?.firstOrNull()?.let { award -> BlindBoxAwardDialogFragment.newInstance(award).show(fm, "BlindBoxAwardDialogFragment") }
            // Cleared so the same result is not delivered again when an observer reattaches, since
            // LiveData replays its last value.
            viewModel?.sendGiftSuccess?.value = null
        })
        // 背包有变化：没在看背包时，背包标题亮红点
        viewModel?.bagChangeState?.observe(this, Observer {
            val bag = requireView().findViewById<GiftTitleView>(R.id.gtv_package)
            // The red dot is added only while the bag tab is not selected.
            if (it == true && !bag.isSelected) bag.showDot(true)
        })
        viewModel?.showExplainBubble?.observe(this, Observer {
            val bubble = requireView().findViewById<TextView>(R.id.tv_explain_bubble)
            bubble.text = it
            // A null or empty text hides the bubble.
            if (it.isNullOrEmpty()) bubble.hide() else bubble.show()
        })
        viewModel?.sendGiftError?.observe(this, Observer {
            if (it != null) sendGiftError(it)
        })
        viewModel?.sendFinal?.observe(this, Observer {
            if (it == true) {
                // Unlocks sending and restores the button label once a request has finished.
                sendRequesting = false
                requireView().findViewById<Button>(R.id.sendActionBtn).text = getString(R.string.send_gift)
            }
        })
        playerViewModel?.balance_2?.observe(this, Observer {
            if (it != null) setBalance(it)
        })
        playerViewModel?.openGiftAndSelIndex?.observe(this, SendGiftFragmentSelGiftObserver(this))
        playerViewModel?.refreshGift?.observe(this, Observer {
            if (it == true) viewModel?.doLoadGiftData(programId)
        })
        // 打开面板时切到背包（并选中背包里的某个礼物）
        playerViewModel?.openGiftAndSelPack?.observe(this, Observer {
            if (it != true) return@Observer
            selPackage(true)
            // Reset so a later observation does not switch to the bag again.
            playerViewModel?.openGiftAndSelPack?.value = false
        })
        playerViewModel?.openGiftViewWithSelect?.observe(this, Observer {
            it ?: return@Observer
            selPackage(true)
            // Remembered until bag data arrives, because the gift may not be loaded yet.
            mBagGiftId = it
            playerViewModel?.openGiftViewWithSelect?.value = null
        })
        // 密室新一期开始，礼物面板重新加载
        playerDinosaurViewModel?.noticeRefreshGift?.observe(this, Observer {
            if (it == true) viewModel?.doLoadGiftData(programId)
        })
        playerDinosaurViewModel?.secretAreaResult?.observe(this, SecretAreaObserver<Any>(this))
        playerDinosaurViewModel?.secretAreaTime?.observe(this, TimeCountdownObserver<Any>(this))
        mFirstRechargeViewModel?.firstOneYuanRecharge?.observe(this, SendGiftFragmentFirstRechargeObserver(this))
        mLoveViewModel?.loveMsg?.observe(this, Observer {
            it ?: return@Observer
            cachedMessage = it
            // An empty message turns the love speech off and brings back the default runway tip.
            useLoveSpeechWhenSendGift = StringHelper.isNotEmpty(it)
            requireView().findViewById<TextView>(R.id.will_on_run_way_tip).text = if (StringHelper.isNotEmpty(it)) it else getString(R.string.will_on_run_way)
            mLoveViewModel?.loveMsg?.value = null
        })
    }

    /**
     * 礼物面板数据：余额、分组 tab 和每组一页
     */
    private fun showGiftData(data: GiftDataDto) {
        // Stored first because setBalance writes into it and the runway check reads its
        // runwayMinBean.
        goodsCfgData = data
        setBalance(data.beans)
        tabList.clear()
        groupPagerAdapter.clear()
        // Tabs and pages are added in the same loop, so tab i always matches page i.
        data.groupInfo.forEach {
            tabList.add(TabItemInfo(it.typeCode, it.typeName, it.version))
            groupPagerAdapter.addItem(it)
        }
        groupPagerAdapter.notifyDataSetChanged()
        requireView().findViewById<MagicIndicator>(R.id.magic_indicator).navigator?.notifyDataSetChanged()
        selectCountAdapter.reAddAll(data.optionCount)
        // One dot per group page.
        resetDots(requireView().findViewById(R.id.dotter), groupPagerAdapter.count)
        requireView().findViewById<TextView>(R.id.tv_gift_error).hide()
    }

    private fun showBagData(list: List<LiveGiftDto>) {
        // 选中的是背包里的礼物：用完了就不再选中，还有就选中新背包里的那一份
        if (bagPagerAdapter.data.any { page -> page.any { it === selectedGift } }) {
            selectedGift = list.firstOrNull { it.giftId == selectedGift?.giftId }
            GiftAdapter.selectedGift = selectedGift
        }
        // Applied before the adapter is refilled, so the new pages draw with this gift selected.
        mBagGiftId?.let { id -> list.firstOrNull { it.giftId == id } }?.let { selGift(it) }
        mBagGiftId = null
        bagPagerAdapter.clear()
        bagPagerAdapter.addItem(list)
        bagPagerAdapter.notifyDataSetChanged()
        resetDots(requireView().findViewById(R.id.dotter_bag), bagPagerAdapter.count)
    }

    private fun resetDots(dotter: LinearLayout, count: Int) {
        dotter.removeAllViews()
        val lp = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        lp.setMargins(DensityUtils.dp2px(5f), 0, DensityUtils.dp2px(5f), 0)
        for (i in 0 until count) {
            val dot = LayoutInflater.from(requireContext()).inflate(R.layout.view_face_group_dot, dotter, false) as ImageView
            dot.setImageResource(R.drawable.selector_gift_dot)
            dotter.addView(dot, lp)
        }
        // The first dot is lit; the dotter's id decides whether the bag or group dots are meant.
        lightPositionDots(0, dotter.id == R.id.dotter_bag)
    }

    /**
     * 每页的礼物格子
     */
    fun showViewPagerData(view: RecyclerView, gifts: List<LiveGiftDto>, isBag: Boolean = false) {
        // Four cells per row.
        view.layoutManager = GridLayoutManager(context, 4)
        // A recycled page keeps its adapter; only its listener and data are replaced.
        val adapter = view.adapter as? GiftAdapter ?: GiftAdapter(isBag).also { view.adapter = it }
        adapter.onItemClickListener = BaseQuickAdapter.OnItemClickListener { _, itemView, position ->
            selGiftItem(adapter, position, itemView)
        }
        adapter.setNewData(gifts)
        // Only the first group page bound is remembered.
        if (!isBag && currentGiftAdapter == null) currentGiftAdapter = adapter
    }

    private fun selGiftItem(adapter: GiftAdapter, position: Int, itemView: View? = null) {
        // A position without an item does nothing.
        val gift = adapter.getItem(position) ?: return
        // 双击礼物（再点已选中的礼物），在格子上方显示礼物介绍
        if (itemView != null && gift.giftId == selectedGift?.giftId) {
            val explainViewModel = ViewModelProviders.of(requireActivity()).get(EggSettingViewModel::class.java)
            explainViewModel.mSelectGiftData.value = gift
            val location = IntArray(2).also { itemView.getLocationOnScreen(it) }
            // The array is [x, y, width, height], the order GiftExplainFragment reads.
            explainViewModel.locationData.value = intArrayOf(location[0], location[1], itemView.width, itemView.height)
            GiftExplainFragment().show(childFragmentManager, "GiftExplainFragment")
            return
        }
        selGift(gift)
        adapter.notifyDataSetChanged()
        // The previous page is redrawn only when it differs from the current one, to clear its
        // highlight.
        lastPagerAdapter?.let { if (it != adapter) it.notifyDataSetChanged() }
        lastPagerAdapter = adapter
    }

    private fun selGift(gift: LiveGiftDto) {
        selectedGift = gift
        GiftAdapter.selectedGift = gift
        hideCountListView()
        // 恐龙蛋礼物显示秘境进度
        if (gift.giftId == -63 || gift.giftId == -59) {
            playerDinosaurViewModel?.getSecretAreaInfo(programId)
        } else {
            requireView().findViewById<View>(R.id.iv_bg_secret_area).hide()
            requireView().findViewById<View>(R.id.cl_secret_area_root).hide()
        }
        // Keeps the current count, so changing the gift recomputes the fee with the same
        // multiplier.
        refreshRunwayDisplayWhenChangeCount(gift.beans * mCurrentSelectCount)
    }

    fun showSelectGiftWithId(giftId: Int) {
        val adapter = currentGiftAdapter ?: return
        val position = adapter.data.indexOfFirst { it.giftId == giftId }
        // An unknown id leaves the selection unchanged.
        if (position >= 0) selGiftItem(adapter, position)
    }

    /**
     * 礼物分组页对应的 tab 和指示点
     */
    fun changeTabAndDotsCount(position: Int) {
        requireView().findViewById<MagicIndicator>(R.id.magic_indicator).onPageSelected(position)
        lightPositionDots(position, false)
    }

    fun getCurrentTabPosition(typeCode: String): Int {
        // A type code that is not found gives -1, which is raised to the first tab.
        return groupPagerAdapter.data.indexOfFirst { it.typeCode == typeCode }.coerceAtLeast(0)
    }

    fun lightPositionDots(position: Int, isBag: Boolean) {
        val dots = requireView().findViewById<LinearLayout>(if (isBag) R.id.dotter_bag else R.id.dotter)
        for (i in 0 until dots.childCount) {
            // Only the dot at the given position is enabled.
            dots.getChildAt(i)?.isEnabled = position == i
        }
    }

    fun showDotter(dotter: LinearLayout, show: Boolean) {
        // A single dot is hidden too.
        if (show && dotter.childCount > 1) dotter.show() else dotter.hide()
    }

    /**
     * 切换到背包或礼物分组
     */
    fun selPackage(isBag: Boolean) {
        val view = requireView()
        // The bagChangeState observer reads this selection to decide on the red dot.
        view.findViewById<GiftTitleView>(R.id.gtv_package).isSelected = isBag
        if (isBag) {
            view.findViewById<View>(R.id.giftViewPager).hide()
            view.findViewById<View>(R.id.bagViewPager).show()
            // 背包选中时，礼物分组的标签都不亮
            (view.findViewById<MagicIndicator>(R.id.magic_indicator).navigator as? CommonNavigator)?.let { navigator ->
                val count = navigator.adapter?.count ?: 0
                // Every group tab is put into its left and deselected state, so none looks active
                // while the bag shows.
                for (i in 0 until count) navigator.getPagerTitleView(i)?.run { onLeave(i, count, 1f, false); onDeselected(i, count) }
            }
        }
        showDotter(view.findViewById(R.id.dotter), !isBag)
        showDotter(view.findViewById(R.id.dotter_bag), isBag)
    }

    fun hideCountListView() {
        requireView().findViewById<View>(R.id.lv_count).hide()
    }

    fun hideGuestViews() {
        requireView().findViewById<View>(R.id.ll_guest_list).hide()
    }

    fun showOrHideSpecialNotice(show: Boolean) {
        val runWay = requireView().findViewById<View>(R.id.ll_run_way)
        if (show) runWay.show() else runWay.hide()
    }

    private fun setBalance(beans: Long) {
        // Keeps the cached config in step with the label.
        goodsCfgData?.beans = beans
        requireView().findViewById<TextView>(R.id.tv_balance).text = StringHelper.formatNumber(beans)
    }

    private fun sendGiftError(it: Throwable) {
        // Errors that are not ResponseError are ignored.
        if (it !is ResponseError) return
        when (it.busiCode) {
            //余额不足
            BusiConstant.ErrorCodes.BALENCE_NOT_ENOUGH -> playerViewModel?.notEnoughBalance?.value = NotEnoughBalanceBean(RechargeRuleQueryForm.SEND_GIFT, null, tmpShouldFee)
            //价值太低，继续送则不击败当前跑道
            BusiConstant.ErrorCodes.RUNWAYWEALTHCHANGE -> {
                viewModel?.continueSendGift()
                // The new runway value comes in the message text; a non-numeric message leaves the
                // display unchanged.
                it.busiMessage.toLongOrNull()?.let { value ->
                    mRunwayCurrentValue = value
                    refreshRunwayDisplayWhenChangeCount(tmpShouldFee)
                }
            }
            else -> ToastUtils.show(it.busiMessage)
        }
    }

    private fun giftSwitchChecked() {
        if (mShouldOnRunWayFlagEnabled) {
            // Flips between "T" and "F" only; "N" stays until the fee reaches the minimum.
            shouldOnRunWay = if (shouldOnRunWay == "T") "F" else "T"
        }
    }

    /**
     * 礼物价值变化后，是否能上跑道、能否击败当前跑道
     */
    private fun refreshRunwayDisplayWhenChangeCount(fee: Long) {
        tmpShouldFee = fee
        isRunwayViewReplaceMark = "F"
        // Without config, only the fee is stored and nothing is shown.
        val minBean = goodsCfgData?.runwayMinBean ?: return
        val text = requireView().findViewById<TextView>(R.id.tv_run_way_text)
        // A minimum below 1 disables the runway for every fee. For example, with a minimum of
        // 1000, a fee of 990 gives "N" and the minimum text.
        mShouldOnRunWayFlagEnabled = 1L <= minBean && fee >= minBean
        if (!mShouldOnRunWayFlagEnabled) {
            shouldOnRunWay = NOT_ENOUGH
            text.text = getString(R.string.run_way_min_bean, minBean)
            return
        }
        // Only "N" is promoted, so a user's "F" survives count changes.
        if (shouldOnRunWay == NOT_ENOUGH) shouldOnRunWay = "T"
        // With a runway value of 2000, a fee of 2500 can beat it. A fee of 1990 shows a shortfall
        // of 2000 - 1990 + 1 = 11.
        if (mRunwayCurrentValue <= 0L || fee > mRunwayCurrentValue) {
            isRunwayViewReplaceMark = "T"
            text.text = getString(R.string.run_way_can_beat)
        } else {
            text.text = getString(R.string.run_way_short, mRunwayCurrentValue - fee + 1)
        }
    }

    /**
     * 上跑道开关变化
     */
    fun handleGiveupToRunway() {
        val view = requireView()
        if (shouldOnRunWay == "F") {
            view.findViewById<TextView>(R.id.tv_run_way_text).text = getString(R.string.run_way_give_up)
            view.findViewById<TextView>(R.id.will_on_run_way_tip).text = getString(R.string.will_on_run_way)
            useLoveSpeechWhenSendGift = false
        }
        // Adding a love speech is allowed only while the runway is switched on.
        view.findViewById<View>(R.id.tv_add_love).isEnabled = shouldOnRunWay == "T"
        view.findViewById<ImageView>(R.id.iv_run_way_check).setImageResource(
                if (shouldOnRunWay == "T") R.mipmap.send_gift_checked_btn else R.mipmap.send_gift_un_checked_btn)
    }

    /**
     * 跑道的当前价格变化
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun handleRefreshRunwayPriceChange(event: RefreshRunwayPriceChangeEvent) {
        // A cache without remaining seconds counts as no runway.
        mRunwayCurrentValue = if (event.runwayCache.seconds > 0L) event.runwayCache.cacheValue else 0L
        // A sticky event can arrive before the view exists, so only the value is kept then.
        if (view != null) refreshRunwayDisplayWhenChangeCount(tmpShouldFee)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The static selection would otherwise outlive this view and highlight cells elsewhere.
        GiftAdapter.selectedGift = null
    }
}
