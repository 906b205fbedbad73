/*
 * Shows the guard list for one live program in a dialog and lets a registered viewer who is not
 * the anchor open a guard through GuardViewModel. initViews reads the program id from the
 * arguments, wires the views and calls initViewModel to register LiveData observers. onResume then
 * asks for the first page, and load-more asks for later pages. Results come back through the
 * guardInfo, queryDataList, queryError and finalState observers, which set guardId, fill the
 * adapter and settle the refresh and empty views. Follow-up actions such as recharge, the rules
 * web page, user cards and dismissal signals are written into the activity-scoped PlayerViewModel
 * rather than handled here.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.player

import android.content.DialogInterface
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.veldalin.lingmeng.common.IntentParamKey
import com.veldalin.lingmeng.common.base.BaseDialogFragment
import com.veldalin.lingmeng.common.base.dialog.card.CardFactory
import com.veldalin.lingmeng.common.base.dialog.card.ICard
import com.veldalin.lingmeng.common.bean.RootListLiveData
import com.veldalin.lingmeng.common.bean.beans.GuardInfo
import com.veldalin.lingmeng.common.bean.beans.JumpActivityBean
import com.veldalin.lingmeng.common.bean.beans.NotEnoughBalanceBean
import com.veldalin.lingmeng.common.bean.beans.RoomUserInfo
import com.veldalin.lingmeng.common.bean.beans.UserCardInfo
import com.veldalin.lingmeng.common.bean.form.RechargeRuleQueryForm
import com.veldalin.lingmeng.common.commonviewmodel.PlayerConfigViewModel
import com.veldalin.lingmeng.common.suger.hide
import com.veldalin.lingmeng.common.suger.mergeNoDuplicateNew
import com.veldalin.lingmeng.common.suger.onClick
import com.veldalin.lingmeng.common.suger.onClickNew
import com.veldalin.lingmeng.common.suger.show
import com.veldalin.lingmeng.common.utils.BusiConstant
import com.veldalin.lingmeng.common.utils.DensityUtils
import com.veldalin.lingmeng.common.utils.ImageUtils
import com.veldalin.lingmeng.common.utils.LMUtils
import com.veldalin.lingmeng.common.utils.MixedUtils
import com.veldalin.lingmeng.common.utils.ScreenUtils
import com.veldalin.lingmeng.common.utils.SessionUtils
import com.veldalin.lingmeng.common.utils.ToastUtils
import com.veldalin.lingmeng.common.utils.showLoginDialogFragment
import com.veldalin.lingmeng.lmcore.R
import com.veldalin.lingmeng.lmcore.basic.utils.ToastHelper
import com.veldalin.lingmeng.lmcore.controllers.live.online.OnlineListFragment
import com.veldalin.lingmeng.lmcore.controllers.mainpage.PushWebActivity
import com.veldalin.lingmeng.lmcore.viewmodel.GuardViewModel
import com.veldalin.lingmeng.lmcore.viewmodel.PlayerViewModel
import com.veldalin.lingmeng.lmcore.viewmodel.RechargeViewModel
import kotlinx.android.synthetic.main.dialog_guard.*
import org.jetbrains.anko.rightPadding

/**
 * 守护对话框
 */
class GuardFragment : BaseDialogFragment() {

    /**
     * Activity-scoped and shared with the player screen. Its horizonState chooses the landscape
     * layout and the landscape-only success toast.
     */
    private var mConfigViewModel: PlayerConfigViewModel? = null

    /**
     * Activity-scoped channel for actions this dialog hands off, such as jumps, recharge,
     * clearScreen and dismiss signals.
     */
    private var playerViewModel: PlayerViewModel? = null

    /**
     * Stays 0 until initViews reads it from the arguments. Every guard query and every user card
     * built here uses it.
     */
    private var programId: Int = 0

    /**
     * The lazy block reads programId on first access, so it must not be touched before initViews
     * has set that value.
     */
    val fragment: OnlineListFragment by lazy {
        OnlineListFragment.newInstance().apply {
            setArgument(programId, "guard")
        }
    }

    override fun getLayoutId(): Int = R.layout.dialog_guard

    /**
     * When horizonState is true the dialog is a right-side panel and the dim flag is cleared.
     * Otherwise it takes the portrait size.
     */
    override fun onStart() {
        super.onStart()
        if (mConfigViewModel?.horizonState?.value == true) {//横屏
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                setHorizonDialogParams()

            }
            dialog?.window?.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)

        } else {
            customDialogSize(80, 0, ViewGroup.LayoutParams.MATCH_PARENT)
        }
    }

    /**
     * Picks the enter animation from the real resource orientation, not from horizonState.
     */
    override fun setWindowAnimations() {
        if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE)
            dialog?.window?.setWindowAnimations(R.style.dialog_right_style)
        else
            dialog?.window?.setWindowAnimations(R.style.dialog_bottom_bottom_style)

    }

    /**
     * Does nothing if there is no window yet or the activity is gone. Otherwise the panel spans
     * the full height, is right-aligned and is as wide as getScreenHeight reports.
     */
    private fun setHorizonDialogParams() {
        val window = dialog?.window ?: return
        val lp = window.attributes

        activity?.also { ctx ->
            val navigatorHeight =
                ScreenUtils.getNavigationBarHeightIfRoom(ctx)
            // Right padding equal to the navigation bar height keeps content clear of a bar that
            // sits on the right edge.
            window.decorView.rightPadding = navigatorHeight
            lp.gravity = Gravity.RIGHT
            lp.width = ScreenUtils.getScreenHeight()
            lp.height = WindowManager.LayoutParams.MATCH_PARENT
            window.attributes = lp
        }
    }

    /**
     * Every resume reloads from the first page, so the list is fresh after returning from a web
     * page or a user card.
     */
    override fun onResume() {
        super.onResume()
        queryOnlineResult(true)
    }

    /**
     * Runs when the view is recreated. It gets the view models again and restores the back button
     * to match horizonState.
     */
    override fun reCoverView() {
        initViewModel()
        if (mConfigViewModel?.horizonState?.value == true)
            ivback.hide()
        else ivback.show()
    }

    override fun initViews() {
        // The !! throws if the fragment was created without the arguments that newInstance sets.
        programId = arguments!!.getInt(IntentParamKey.PROGRAM_ID.name)

        initViewModel()
        tvTitle.text = "守护"
        if (mConfigViewModel?.horizonState?.value == true)
            ivback.hide()
        else ivback.show()

        ivback.onClickNew {
            dismiss()
        }

        // Unregistered users get the login dialog. A guardId of -1 means no guardInfo has arrived
        // yet, so the click is ignored.
        ensurebtn.onClickNew {
            if (!SessionUtils.getIsRegUser()) {
                showLoginDialogFragment()
                return@onClickNew
            }
            if (guardId != -1) {//表示 goodsId正确
                viewModel.clickEnsureBtn(programId, guardId)
            }
        }
        cancelBtn.onClick {
            this.dismiss()
        }


        // The rules page is not started here. A JumpActivityBean is posted to
        // PlayerViewModel.jumpBean with the URL and a flag asking the page not to return home.
        for_details.onClickNew {
            val bundle = Bundle()
            bundle.putString(BusiConstant.PUSH_URL, url)
            bundle.putBoolean(IntentParamKey.EXTRA_FLAG_DO_NOT_GO_HOME.name, true)
            playerViewModel?.jumpBean?.value =
                JumpActivityBean(PushWebActivity::class.java, extra = bundle)
        }
        mOnlineListView.adapter = onlineAdapter
        mOnlineListView.layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)

        // A loading layout is the first empty view. cancelLoadingView swaps it after the first
        // query finishes.
        val emptyView =
            LayoutInflater.from(activity).inflate(R.layout.layout_loading2, null)

        LMUtils.removeParent(emptyView)
        onlineAdapter.setEmptyView(emptyView)
        // Tapping a row opens that user's card. A null item is ignored.
        onlineAdapter.onItemClickListener = object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, i: Int) {
                val user = onlineAdapter.getItem(i)
                if (user != null) {
                    openPlayerInfo(user)
                }

            }
        }


        // Pull-to-refresh resets to the first page through guardInfo. Load-more below appends
        // through guardList.
        onlineRefreshView.setOnRefreshListener(object : androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                queryOnlineResult(true)
            }
        })

        onlineAdapter.setOnLoadMoreListener({
            queryOnlineResult(false)
        }, mOnlineListView)

        playerViewModel?.loginState
        // The anchor never sees the bottom purchase bar.
        if (playerViewModel?.isAnchor == true) {
            bottom_layout.hide()
        } else {
            bottom_layout.show()
        }

    }

    /**
     * If a user card was opened from this dialog, clearScreen is left alone and the tag is
     * consumed. Otherwise clearScreen is set to false.
     */
    override fun onDestroy() {
        if (!openUserInfoTag) {
            playerViewModel?.clearScreen?.value = false
        } else {
            openUserInfoTag = false
        }
        super.onDestroy()
    }

    /**
     * Binds one RoomUserInfo per row. Rows are recycled, so every branch sets or clears its view.
     */
    private val onlineAdapter: BaseQuickAdapter<RoomUserInfo, BaseViewHolder> by lazy {
        object : BaseQuickAdapter<RoomUserInfo, BaseViewHolder>(R.layout.item_online) {


            override fun convert(helper: BaseViewHolder?, item: RoomUserInfo?) {
                helper?.run {
                    if (item == null)
                        return@run

                    setText(R.id.nickNameText, item.nickname)
                    ImageUtils.loadImage(getView(R.id.headImage), item.headPic, 45f, 45f)

                    // A level of 0 or below clears the level image, so a recycled row never keeps
                    // an old level.
                    if (item.userLevel > 0)
                        setImageResource(R.id.userLevelImage, ImageUtils.getUserLevelImg(item.userLevel))
                    else
                        setImageDrawable(R.id.userLevelImage, null)

                    if (!item.royalPic.isNullOrEmpty()) {
                        setVisible(R.id.royalLevelImage, true)
                        val royalView = getView<SimpleDraweeView>(R.id.royalLevelImage)
                        ImageUtils.loadImageWithHeight(royalView, item.royalPic, DensityUtils.dp2px(16f))
                    } else
                        setGone(R.id.royalLevelImage, false)

                    // Badge views are rebuilt on each bind. A user with 3 non-null badges gets
                    // three 15dp squares, each with a 3dp left margin, and null entries are
                    // skipped.
                    val goodsContainer = getView<LinearLayout>(R.id.goodsContainer)
                    goodsContainer.removeAllViews()
                    item.badgesPic.forEach {
                        if (it == null)
                            return@forEach
                        val imageView = SimpleDraweeView(activity)
                        val param = LinearLayout.LayoutParams(goodsImgWidth, goodsImgWidth)
                        param.leftMargin = leftMargin.toInt()
                        imageView.layoutParams = param
                        ImageUtils.loadImageWithHeight(imageView, it, goodsImgWidth)
                        goodsContainer.addView(imageView)
                    }
                }
            }
        }
    }

    /**
     * Activity-scoped models come from the activity and are skipped if it is null. GuardViewModel
     * is scoped to this fragment.
     */
    private fun initViewModel() {
        activity?.let {
            playerViewModel = ViewModelProviders.of(it).get(PlayerViewModel::class.java)
            mConfigViewModel = ViewModelProviders.of(it).get(PlayerConfigViewModel::class.java)
        }


        //直播间守护数据
        viewModel = ViewModelProviders.of(this).get(GuardViewModel::class.java)

        // The hasObservers checks stop reCoverView from adding a second observer to the same
        // LiveData.
        if (!viewModel.guardInfo.hasObservers()) {
            viewModel.guardInfo.observe(this,
                Observer<GuardInfo> {
                    it?.let {
                        initData(it)
                    }
                })
        }

        if (!viewModel.queryDataList.hasObservers()) {
            viewModel.queryDataList.observe(this, Observer<RootListLiveData<RoomUserInfo>> {
                it?.let { loadData(it) }

            })
        }

        if (!viewModel.queryError.hasObservers()) {
            viewModel.queryError.observe(this, Observer<Boolean> {
                queryError()
            })
        }

        // finalState fires once a query ends. It stops the refresh spinner and installs the real
        // empty view.
        if (!viewModel.finalState.hasObservers()) {
            viewModel.finalState.observe(this, Observer<Boolean> {
                finalDo()
                cancelLoadingView()
            })
        }

        // Only a true value counts. The toast appears only in landscape, and success handling runs
        // in both orientations.
        if (!viewModel.openState.hasObservers()) {
            viewModel.openState.observe(this, Observer<Boolean> {
                if (it != null && it) {
                    if (mConfigViewModel?.horizonState?.value == true) {
                        ToastUtils.show("开通守护成功!")
                    }

                    clickEnsureBtnSuccess()


                }
            })
        }

        // Any non-null private message view closes this dialog. The value is then reset to null so
        // the same event is not handled again.
        playerViewModel?.privateMessageView?.observe(this, Observer {
            if (it != null) {
                dismiss()
                playerViewModel?.privateMessageView?.value = null
            }
        })
        // A true value hands off to the recharge flow and closes the dialog.
        if (!viewModel.noEnoughBalance.hasObservers()) {
            viewModel.noEnoughBalance.observe(this, Observer {
                if (it != null && it) {
                    //余额未够，弹出余额兑换框
                    showNoEnoughBalance()//充值

                }
            })
        }

        playerViewModel?.loginState_2?.observe(this, Observer {
            if (it == true) {
                loginSuccess()
            }
        })

    }


    /**
     * Posts true when a user card opened from here is still added, and null otherwise.
     */
    private fun loginSuccess() {
        if (userInfoFragment?.isAdded() == true) {//具体卡片
            playerViewModel?.dismissStatus?.setValue(true)
        } else {
            playerViewModel?.dismissStatus?.setValue(null)
        }
    }


    /**
     * Set by openPlayerInfo and read by loginSuccess.
     */
    var userInfoFragment: ICard? = null

    /**
     * Marks that a user card was opened, so onDestroy skips its clearScreen reset once.
     */
    var openUserInfoTag: Boolean = false

    /**
     * Flags a refresh on the player side and asks for a balance sync. Dismissal happens only while
     * an activity is attached.
     */
    private fun clickEnsureBtnSuccess() {
        playerViewModel?.markDeepSeaNeedRefresh?.value = true
        activity?.let {
            //主动查询用户余额
            RechargeViewModel.synchronousBalance(it)
            dismiss()
        }
    }

    /**
     * 余额未够，弹出余额兑换框
     */
    private fun showNoEnoughBalance() {
        // Posts a guard-type recharge request with a fixed beans amount to PlayerViewModel, then
        // closes so that screen can take over.
        val data = NotEnoughBalanceBean(RechargeRuleQueryForm.GUARD, beans = 100000L)
        playerViewModel?.notEnoughBalance?.value = data
        dismiss()
    }

    /**
     * Builds the card from the tapped row. fragmentManager!! throws if the fragment is detached.
     */
    private fun openPlayerInfo(user: RoomUserInfo) {
        playerViewModel?.getAnchor?.value = true
        val userCardInfo = UserCardInfo(programId, userId = user.userId, royalLevel = user.royalLevel, userPortrait = user.headPic)
        userInfoFragment = CardFactory.getInstance(userCardInfo)
        userInfoFragment?.show(fragmentManager!!)
        playerViewModel?.clearScreen?.value = false
        openUserInfoTag = true
    }

    /**
     * true requests guardInfo for the first page, and false requests guardList for the next page.
     */
    private fun queryOnlineResult(isReset: Boolean) {
        if (isReset)
            viewModel.guardInfo(programId)
        else
            viewModel.guardList(programId)
    }


    /**
     * -1 means no guard goods id is known yet, and the ensure button ignores clicks while it stays
     * so.
     */
    private var guardId = -1

    private fun initData(guardInfo: GuardInfo) {
        guardId = guardInfo.goodsId
    }


    /**
     * Shows a network failure toast and marks the pending load-more as failed so it can be
     * retried.
     */
    fun queryError() {
        ToastHelper.showShort(activity?.applicationContext, "网路出现故障")
        onlineAdapter.loadMoreFail()
    }

    private fun finalDo() {
        onlineRefreshView.isRefreshing = false
    }

    /**
     * A pull replaces the rows. A later page is merged into the current rows through
     * mergeNoDuplicateNew before replacing.
     */
    private fun loadData(data: RootListLiveData<RoomUserInfo>) {
        if (data.isPull) {
            onlineAdapter.replaceData(data.list)
        } else {
            val final = onlineAdapter.data.mergeNoDuplicateNew(data.list)
            onlineAdapter.replaceData(final)
        }

        // With no more data, a pull passes true to loadMoreEnd and a later page uses the default.
        if (!data.hasMore) {
            if (data.isPull)
                onlineAdapter.loadMoreEnd(true)
            else
                onlineAdapter.loadMoreEnd()
        } else {
            onlineAdapter.loadMoreComplete()
        }

        // The list is capped at 100 rows. With 80 rows plus a page of 20, the size reaches 100,
        // the end footer appears and load-more is disabled. Below 100, the footer is removed and
        // load-more is enabled again.
        if (onlineAdapter.data.size >= 100) {
            onlineAdapter.setFooterView(TextView(activity).apply {
                height = DensityUtils.dp2px(45f)
                text = getString(R.string.online_end_text)
                gravity = Gravity.CENTER
            })
            onlineAdapter.setEnableLoadMore(false)
        } else {
            onlineAdapter.removeAllFooterView()
            onlineAdapter.setEnableLoadMore(true)
        }

    }

    /**
     * 取消加载的数据
     */
    private fun cancelLoadingView() {
        // The empty view is created only once. It stays the loading view if the activity is gone.
        if (null == emptyView) {

            activity?.also {
                emptyView = MixedUtils.setEmptyView(it, "暂无守护", R.mipmap.empty_data_02)
                LMUtils.removeParent(emptyView)
                onlineAdapter.setEmptyView(emptyView)
            }

        }
    }

    private var emptyView: View? = null

    /**
     * Badge size in pixels, 15dp, computed on first use.
     */
    val goodsImgWidth by lazy {
        DensityUtils.dp2px(15f)
    }

    /**
     * Gap between badges in pixels, 3dp.
     */
    val leftMargin by lazy {
        DensityUtils.dp2px(3).toFloat()
    }

    private lateinit var viewModel: GuardViewModel

    /**
     * Clearing guardView tells the player screen this dialog is gone.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        playerViewModel?.guardView?.value = null
    }

    companion object {

        /**
         * Built once, when the companion is first loaded.
         */
        val url = LMUtils.getDomainName("/rules/guard.html")

        /**
         * Puts the program id into the arguments, which initViews requires.
         */
        fun newInstance(programId: Int): GuardFragment {
            val fragment = GuardFragment()
            val bundle = Bundle()
            bundle.putInt(IntentParamKey.PROGRAM_ID.name, programId)
            fragment.arguments = bundle
            return fragment
        }

    }

}
