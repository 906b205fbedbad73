/*
 * Drives a live-room dialog for a level challenge. It shows the anchor's standing, the gifts still
 * needed for the current level, a grid of today's levels and a child rank fragment.
 * PassThroughViewModel LiveData (anchor info, needed gifts, balance, send results and errors,
 * countdown) feeds the view-setting methods, and clicks call back into that view model to load
 * levels or send gifts. The activity-scoped PlayerViewModel carries signals shared with the host
 * screen: refresh, login state, balance shortfall and opening the gift panel. currentLevelItem and
 * giftValue hold the shown level and the pending bean cost, which the send, pass-card, error and
 * push paths read.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.passthrough

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.veldalin.lingmeng.common.IntentParamKey
import com.veldalin.lingmeng.common.base.dialog.AbstractLiveFragment
import com.veldalin.lingmeng.common.base.dialog.MyAlertCheckDialog
import com.veldalin.lingmeng.common.base.dialog.MyAlertDialog
import com.veldalin.lingmeng.common.bean.ResponseError
import com.veldalin.lingmeng.common.bean.beans.NotEnoughBalanceBean
import com.veldalin.lingmeng.common.bean.beans.PassAnchorInfo
import com.veldalin.lingmeng.common.bean.beans.PassGift
import com.veldalin.lingmeng.common.bean.beans.PassLevelBean
import com.veldalin.lingmeng.common.bean.beans.PassLevelNeedGiftBean
import com.veldalin.lingmeng.common.bean.form.LiveForm
import com.veldalin.lingmeng.common.bean.form.RechargeRuleQueryForm
import com.veldalin.lingmeng.common.happybubble.BubbleDialog
import com.veldalin.lingmeng.common.happybubble.BubbleLayout
import com.veldalin.lingmeng.common.init.CommonInit
import com.veldalin.lingmeng.common.suger.hide
import com.veldalin.lingmeng.common.suger.loadImage
import com.veldalin.lingmeng.common.suger.loadImageLocal
import com.veldalin.lingmeng.common.suger.onAdapterClickNew
import com.veldalin.lingmeng.common.suger.onClick
import com.veldalin.lingmeng.common.suger.onClickNew
import com.veldalin.lingmeng.common.suger.onTouch
import com.veldalin.lingmeng.common.suger.setMoneyTypeFace
import com.veldalin.lingmeng.common.suger.show
import com.veldalin.lingmeng.common.utils.BusiConstant
import com.veldalin.lingmeng.common.utils.DensityUtils
import com.veldalin.lingmeng.common.utils.LMUtils
import com.veldalin.lingmeng.common.utils.SessionUtils
import com.veldalin.lingmeng.common.utils.TimeUtils
import com.veldalin.lingmeng.common.utils.ToastUtils
import com.veldalin.lingmeng.common.utils.showLoginDialogFragment
import com.veldalin.lingmeng.lmcore.R
import com.veldalin.lingmeng.lmcore.controllers.mainpage.PushWebActivity
import com.veldalin.lingmeng.lmcore.controllers.user.RechargeCenterActivityNew
import com.veldalin.lingmeng.lmcore.viewmodel.PassThroughViewModel
import com.veldalin.lingmeng.lmcore.viewmodel.PlayerViewModel

import org.jetbrains.anko.startActivity

/**
 * 直播间闯关页面(包括关卡和排行榜)
 */
class PassThroughFragment : AbstractLiveFragment() {

    /**
     * Read from arguments in initViews, with 0 when the argument is missing; every level,
     * anchor-info, card and statistics request is keyed by it.
     */
    var programId = 0
    /**
     * Holds PASS_PAGE_MAIN or PASS_PAGE_RANK; it is seeded from arguments, rewritten by the two
     * switch methods, and read by reCoverView to reopen the rank view.
     */
    private var pageState = 0
    /**
     * Activity-scoped, so it is shared with the hosting screen; it stays null if initViewModel
     * runs without an attached activity, and every use is null-safe.
     */
    internal var playerViewModel: PlayerViewModel? = null
    /**
     * Assigned first thing in initViewModel; touching it before initViews or reCoverView throws.
     */
    internal lateinit var mViewModel: PassThroughViewModel
    /**
     * Bean cost of the pending send. sendItemGift sets it to one gift's price, sendItemGiftOneKey
     * adds to it, and a sendGiftFinal emission resets it to 0. sendGiftError passes it to the
     * recharge prompt.
     */
    private var giftValue: Long = 0

    /**
     * Created on first need, and only when an activity is attached; reused by both the pass-card
     * and the one-key prompts.
     */
    private var myAlertDialog: MyAlertDialog? = null

    private var myAlertCheckDialog: MyAlertCheckDialog? = null//赠送礼物时

    /**
     * Last level delivered through passNeedGift. While it is null, one-key send and push refresh
     * do nothing, the tips click is ignored, and the right-hand icon shows the bubble.
     */
    internal var currentLevelItem: PassLevelNeedGiftBean? = null//赠送礼物时当前关卡内容

    companion object {
        const val PASS_PAGE_MAIN = 0
        const val PASS_PAGE_RANK = 1
        /**
         * Relative path; LMUtils.getDomainName turns it into the page opened when leftImage is
         * tapped on the main view.
         */
        const val EXPLAN_URL = "rules/checkpointMenu.html"

        /**
         * Stores programId under IntentParamKey.PROGRAM_ID.name and pageState under "pageState";
         * initViews reads the same two keys, so both sides must change together.
         */
        fun newInstance(programId: Int, pageState: Int): PassThroughFragment {
            val fragment = PassThroughFragment()
            val bundle = Bundle()
            bundle.putInt(IntentParamKey.PROGRAM_ID.name, programId)
            bundle.putInt("pageState", pageState)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Lazy, so the adapter exists before initViews attaches it and before any observer calls
     * replaceData on it.
     */
    private val passNeedGiftAdapter: BaseQuickAdapter<PassGift, BaseViewHolder> by lazy {
        PassNeedGiftAdapterProvider()
    }


    /**
     * Items are plain Ints 0 until maxCount from setPassListData; a cell at position p stands for
     * level p + 1.
     */
    private val passListAdapter: BaseQuickAdapter<Any, BaseViewHolder> by lazy {
        PassListAdapterProvider()
    }

    private val mLayoutInflater by lazy {
        LayoutInflater.from(activity)
    }

    /**
     * Built lazily. The first switch to the rank view adds it, and later switches show it and call
     * queryBestRecord.
     */
    private val passThroughRankFragment: PassThroughRankFragment by lazy {
        PassThroughRankFragmentProvider()
    }


    //用户选择的关卡等级
    internal var userSetLevel = -1

    /**
     * The customDialogSize arguments are passed as they stand. Clearing FLAG_DIM_BEHIND leaves the
     * live room behind the dialog undimmed.
     */
    override fun setWindowConfig() {
        customDialogSize(80, 0, 552)
        dialog?.window?.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
    }

    override fun getLayoutId(): Int =
        R.layout.fragment_pass_through

    /**
     * Rebinds the view models and observers, then restores the rank view if pageState still says
     * it was last shown.
     */
    override fun reCoverView() {
        initViewModel()
        if (pageState == PASS_PAGE_RANK)
            switchToRankFragment()
    }

    /**
     * The observers below are registered only when an activity is attached. The method ends by
     * requesting the balance, so the bean label fills in as soon as the view model answers.
     */
    private fun initViewModel() {
        mViewModel = ViewModelProviders.of(this).get(PassThroughViewModel::class.java)
        activity?.let {
            val activity = it
            playerViewModel = ViewModelProviders.of(activity).get(PlayerViewModel::class.java)
            mViewModel.passAnchorInfo.observe(this, Observer {
                it?.let {
                    setPassHeadView(it)
                    // Grid length from the anchor's level. With level 3 and a next level, the grid
                    // has 4 cells; with level 3 and no next level, it has 3. With level -1 and a
                    // next level, it has 1; with level 0 and no next level, the grid is empty.
                    val level = if (it.level > 0) {
                        it.level + 1
                    } else {
                        1
                    }
                    val maxLevel = if (!it.hasNextLevel) {
                        it.level
                    } else {
                        level
                    }
                    setPassListData(maxLevel)
                }
            })//通关信息

            mViewModel.passNeedGift.observe(this, Observer {
                showPassItemView(it)
            })//下一个通关所需礼物


            mViewModel.balance.observe(this, Observer {
                it?.let {
                    requireView().findViewById<TextView>(R.id.user_beans).text = it.toString()
                }
            })//余额

            // On a successful send, shows the returned bean count, asks PlayerViewModel to refresh
            // everything, and records a statistics event with the given label.
            mViewModel.sendResult.observe(this, Observer {
                it?.let {
                    requireView().findViewById<TextView>(R.id.user_beans).text = it.beans.toString()
                    playerViewModel?.needRefreshAll?.value = true
                    mViewModel.sendGiftStatistics(programId, "闯情关")
                }
            })//送出礼物返回结果

            mViewModel.sendGiftError.observe(this, Observer {
                it?.let {
                    sendGiftError(it)
                }
            })//送出礼物错误提示

            // Resets the accumulated cost after a round, then sets the LiveData back to null. A
            // later observer therefore receives null, which the let ignores, instead of the old
            // event.
            mViewModel.sendGiftFinal.observe(this, Observer {
                it?.let {
                    giftValue = 0
                    mViewModel.sendGiftFinal.value = null
                }
            })//送出一轮礼物后消除金额

            // Refetches the shown level after a card is used. A true result reloads the header
            // through getAnchorPassInfo, and false goes through getPassInfoRefresh. The value is
            // reset to null for the same replay reason as sendGiftFinal.
            mViewModel.useCard.observe(this, Observer {
                it?.let {
                    logger.info("通关卡使用刷新关卡")
                    mViewModel.getLevelPassInfo(null,programId)
                    if(it){
                        mViewModel.getAnchorPassInfo(LiveForm(programId))
                    }else
                    mViewModel.getPassInfoRefresh(LiveForm(programId))
                    mViewModel.useCard.value = null
                }
            })
            playerViewModel?.passLevelNeedRefresh?.observe(this, PassLevelObserver(this))//刷新关卡
            playerViewModel?.passLevelTopUserChange?.observe(this, Observer {
                logger.info("刷新头部数据")
                mViewModel.getAnchorPassInfo(LiveForm(programId))
            })
            // Registered only while the user is not yet logged in. When loginState_2 turns true,
            // level, header and balance are all reloaded.
            if (playerViewModel?.loginState_2?.value != true) {
                playerViewModel?.loginState_2?.observe(this, Observer {
                    if (it == true) {
                        mViewModel.getLevelPassInfo(null,programId)
                        mViewModel.getAnchorPassInfo(LiveForm(programId))
                        mViewModel.getBalance()
                    }
                })
            }
            // passTime is driven by startFreeCountDown, which showPassItemView starts for each
            // level it shows.
            mViewModel.passTime.observe(this, Observer {
                requireView().findViewById<TextView>(R.id.pass_end_time).text = "今日闯关倒计时 ：" + TimeUtils.countDownTimeFormat3(it) + " "

            })
            mViewModel.getBalance()

        }
    }

    override fun initViews() {
        // Falls back to 0 for both values when no arguments were supplied.
        programId = arguments?.getInt(IntentParamKey.PROGRAM_ID.name) ?: 0
        pageState = arguments?.getInt("pageState") ?: 0//进入页面的状态
        initViewModel()
        requireView().findViewById<RecyclerView>(R.id.pass_need_gifts).run {
            layoutManager = LinearLayoutManager(this@PassThroughFragment.context, LinearLayoutManager.HORIZONTAL, false)
            adapter = passNeedGiftAdapter
        }
        requireView().findViewById<RecyclerView>(R.id.pass_list).run {
            // The level grid is 5 columns wide.
            layoutManager = GridLayoutManager(this@PassThroughFragment.context, 5)
            adapter = passListAdapter
        }

        // Kept disabled until showPassItemView enables it for a level whose pass flag is false.
        requireView().findViewById<ImageView>(R.id.iv_pass_send).isEnabled = false
        requireView().findViewById<TextView>(R.id.user_beans).setMoneyTypeFace()
        requireView().findViewById<TextView>(R.id.pass_today_rank_no).setMoneyTypeFace()

        //排行榜fragment容器
        requireView().findViewById<FrameLayout>(R.id.rank_container).onClick {}
        //查看通关列表
        requireView().findViewById<ImageView>(R.id.iv_pass_list).onClickNew { showPassListView() }
        //赠送礼物
        requireView().findViewById<ImageView>(R.id.iv_pass_send).onClickNew { sendItemGiftOneKey() }
        // Uses a pass card when the current level reports one in hand; otherwise it shows the
        // explanatory bubble beside the tapped view.
        requireView().findViewById<SimpleDraweeView>(R.id.sdv_pass_right).onClickNew { view ->
            if (currentLevelItem?.carnetInfoVO?.haveCarnet == true) {
                //使用通关卡
                usePassCard()
            } else {
                view?.let { showBubble(it) }
            }
        }
        // Opens the tips dialog only when the current level's reset flag is false; a null level
        // does nothing.
        requireView().findViewById<TextView>(R.id.pass_time_tips)?.onClickNew {
            if (currentLevelItem?.reset == false)
                showTimeTipsDialog()
        }
        //跳转到排行块
        requireView().findViewById<ImageView>(R.id.pass_to_rank).onClickNew { switchToRankFragment() }
        // Unregistered users get the login prompt; registered users go to the recharge center.
        requireView().findViewById<TextView>(R.id.user_beans).onClickNew {
            if (!SessionUtils.isRegUser) {//是否已经登录
                showLoginDialogFragment()
            } else {
                startActivity(Intent(activity, RechargeCenterActivityNew::class.java))
            }
        }
        // Any touch on top_view dismisses the dialog; returning false leaves the touch unconsumed.
        requireView().findViewById<View>(R.id.top_view)?.onTouch { _, _ ->
            dismiss()
            false
        }//消失底层
        // Requests level data with no explicit level. The resulting passNeedGift emission reaches
        // showPassItemView, which hides the grid again.
        requireView().findViewById<ImageView>(R.id.pass_list_back).onClickNew {
            mViewModel.getLevelPassInfo(null,programId)
        }

        passNeedGiftAdapter.onAdapterClickNew { _, _, position ->
            passNeedGiftAdapter.getItem(position)?.let {
                sendItemGift(it)
            }
        }
        // Cell position p loads level p + 1; for example, position 2 loads level 3. userSetLevel
        // becomes p + 1, except for the last cell, where it is -1: with 5 cells, tapping position
        // 4 gives -1.
        passListAdapter.onAdapterClickNew { _, _, position ->
            passListAdapter.getItem(position)?.run {
                mViewModel.getLevelPassInfo(position + 1,programId)//已为一关数据，所以要加一
                userSetLevel = if (position == passListAdapter.data.size - 1) {
                    -1
                } else {
                    position + 1
                }
            }
        }
        // Opens whichever view newInstance asked for.
        if (pageState == PASS_PAGE_RANK) {
            switchToRankFragment()
        } else {

            switchToMainFragment()
        }

        // Initial header and level load; a level of null is passed, as in the other reload paths.
        mViewModel.run {
            getAnchorPassInfo(LiveForm(programId))
            getLevelPassInfo(null,programId)
        }
    }

    /**
     * Applies a pushed progress update only to the shown level, and only while that level is not
     * passed. A gift's gainCount only ever rises: with a shown count of 3, a push of 2 is ignored
     * and a push of 5 sets it to 5.
     */
    internal fun refreshGiftsFromPush(pass: PassLevelBean) {
        currentLevelItem?.run {
            if (!this.pass && level == pass.passLevel) {
                gifts.forEach {
                    if (it.giftId == pass.giftId) {
                        if (it.gainCount <= pass.giftGainCount) {
                            it.gainCount = pass.giftGainCount
                            passNeedGiftAdapter.notifyDataSetChanged()
                        }
                    }
                }
            }
        }
    }


    /**
     * Kept between calls, so repeated taps reuse one dialog instance.
     */
    private var timeTipsDialog: PassTipsDialog? = null

    private fun showTimeTipsDialog() {
        timeTipsDialog = if (timeTipsDialog != null) {
            timeTipsDialog
        } else {
            PassTipsDialog()
        }
        // Nothing is shown if the fragment has no fragmentManager.
        fragmentManager?.let {
            timeTipsDialog?.show(it, "timeTipsDialog")
        }
    }

    /**
     * 使用通关卡
     * */
    private fun usePassCard() {
        // If canUserCarnet is true, asks the user to confirm spending one card on the shown level.
        // Otherwise it explains that none is available and offers to open the gift panel.
        val carnetInfoVO = currentLevelItem?.carnetInfoVO
        if (carnetInfoVO?.canUserCarnet == true) {
            val builder = StringBuilder()
            builder.append("确认送出通关卡*1，协助主播通过")
            // Span bounds are measured from the builder as text is appended. For level 12, the red
            // span covers exactly the characters "12".
            val levelStart = builder.length
            builder.append("${currentLevelItem?.level}")
            val levelEnd = builder.length
            builder.append("关")
            builder.append("\n\n\n")
            val tipsStart = builder.length
            builder.append("注：具体通过关卡，以实际为准")
            val tipsEnd = builder.length
            val spannableString = SpannableString(builder)
            spannableString.setSpan(ForegroundColorSpan(Color.parseColor("#FF2E48")), levelStart, levelEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            spannableString.setSpan(ForegroundColorSpan(Color.GRAY), tipsStart, tipsEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            spannableString.setSpan(RelativeSizeSpan(0.88f), tipsStart, tipsEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            if (myAlertDialog == null) {
                // Returns without showing anything when the fragment is detached.
                myAlertDialog = MyAlertDialog(activity ?: return)
            }
            // On confirm, sends a map of carnetId to a count of 1, together with the level,
            // programId and a false flag.
            myAlertDialog?.showAlertCustomWithSpannable(spannableString, MyAlertDialog.MyDialogCallback({}) {
                currentLevelItem?.run {
                    val map: HashMap<Int, Int> = hashMapOf()
                    map[carnetInfoVO.carnetId] = 1
                    mViewModel.usePassCard(level, programId, map,false)
                }

            }, true, "确定", false, null, null, true)
        } else {
            val builder = StringBuilder()
            builder.append("你的背包里暂无通关道具卡可用哦~")
            val tipsStart = builder.length
            builder.append("\n\n\n")
            builder.append("送出霸王龙蛋有机会获得")
            val tipsEnd = builder.length
            val spannableString = SpannableString(builder)
            spannableString.setSpan(RelativeSizeSpan(0.765f), tipsStart, tipsEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            spannableString.setSpan(ForegroundColorSpan(Color.parseColor("#FF0C48")), tipsStart, tipsEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            if (myAlertDialog == null) {
                myAlertDialog = MyAlertDialog(activity ?: return)
            }
            // On confirm, closes this dialog and sets giftView to true on PlayerViewModel.
            myAlertDialog?.showAlertCustomWithSpannable(spannableString, MyAlertDialog.MyDialogCallback({}) {
                //转送礼物
                dismiss()
                playerViewModel?.giftView?.value = true
            }, true, "确定", false, null, null, true)
        }
    }


    /**
     * Sends one unit of a single gift. The order is: clear the view model's gift state, refuse
     * anchors, require login, then stop with a toast if the gift is already complete (needCount -
     * gainCount <= 0).
     */
    private fun sendItemGift(item: PassGift) {
        mViewModel.clearGift()
        if (playerViewModel?.isAnchor == true) {
            ToastUtils.show("主播不可以给自己送礼~")
            return
        }
        if (!SessionUtils.isRegUser) {
            showLoginDialogFragment()
        } else {
            if (myAlertCheckDialog == null) {
                myAlertCheckDialog = MyAlertCheckDialog(activity ?: return)
            }
            if (item.needCount - item.gainCount <= 0) {
                ToastUtils.show("该礼物任务已达成~")
                return
            }
            // A round sends exactly one unit, so its cost is one gift's price.
            giftValue = item.beans//计算礼物价格
            val message = "赠送${item.giftName}，需要${item.beans}萌豆"
            // needPassSendGiftTips decides whether the confirm dialog appears. isCheck is captured
            // by the action lambda and updated by the checkbox callback, so ticking it before
            // confirming turns the tip off.
            val isShow = SessionUtils.needPassSendGiftTips
            var isCheck = false
            val sendItemGiftAction: () -> Unit = {
                if (isCheck) {
                    SessionUtils.needPassSendGiftTips = false
                }
                val map: HashMap<Int, Int> = hashMapOf()
                map[item.giftId] = 1//一轮只送一个
                mViewModel.changeGiftCount(map.values.sum())
                mViewModel.sendGift(map, true)
            }
            if (isShow) {
                myAlertCheckDialog?.showAlertCustom(message, MyAlertCheckDialog.MyDialogCallback({}, {
                    sendItemGiftAction.invoke()
                }, {
                    isCheck = it
                }), checkMessage = "以后不再提醒")

            } else {
                sendItemGiftAction.invoke()
            }
            // These values are recorded after the dialog is shown or the send is started. The
            // charge is beans * 0.3 as text; for example, 200 beans gives "60.0".
            mViewModel.mGiftName = item.giftName
            mViewModel.mGiftAmount = "1"
            mViewModel.mGiftCharge = (item.beans * 0.3).toString()
        }
    }

    /**
     * Sends every outstanding unit of every gift of the shown level in one confirmed request.
     */
    private fun sendItemGiftOneKey() {
        mViewModel.clearGift()
        if (playerViewModel?.isAnchor == true) {
            ToastUtils.show("主播不可以给自己送礼~")
            return
        }
        if (!SessionUtils.isRegUser) {
            showLoginDialogFragment()
        } else {
            if (myAlertDialog == null) {
                myAlertDialog = MyAlertDialog(activity ?: return)
            }
            currentLevelItem?.run {
                var index = 0
                val sb = StringBuilder()
                sb.append("是否送出")
                var count = 0
                val map: HashMap<Int, Int> = hashMapOf()
                // Outstanding units per gift are needCount - gainCount. With A at 5 needed and 2
                // gained, and B at 3 and 3, the map is {A: 3} and count is 3. giftValue grows by 3
                // × A.beans, and coerceAtLeast makes B add 0.
                gifts.forEach {
                    index++
                    val subValue = it.needCount - it.gainCount//是否需要赠送的数量
                    if (subValue > 0) {
                        map[it.giftId] = subValue
                        if (index != gifts.count()) {
                            sb.append("${it.giftName}*${subValue},")
                        } else {
                            sb.append("${it.giftName}*${subValue}")
                        }
                        mViewModel.mGiftName = if (TextUtils.isEmpty(mViewModel.mGiftName)) {
                            "${it.giftName}*${subValue}"
                        } else {
                            "${mViewModel.mGiftName},${it.giftName}*${subValue}"
                        }
                        count += subValue
                    }
                    giftValue += subValue.coerceAtLeast(0).times(it.beans)
                }
                // When nothing is outstanding, it logs and returns without showing a dialog.
                if (map.isEmpty()) {
                    logger.info("该关卡已无任务礼物！")
                    return
                }
                sb.append("给${mViewModel.passAnchorInfo.value?.anchorNickName}")
                val tipsStart = sb.length
                sb.append("\n\n注：礼物优先从背包送出")
                val tipsEnd = sb.length
                val spannableString = SpannableString(sb)
                spannableString.setSpan(RelativeSizeSpan(0.857f), tipsStart, tipsEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                spannableString.setSpan(ForegroundColorSpan(Color.parseColor("#FF0C48")), tipsStart, tipsEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                // On confirm, the total unit count goes to changeGiftCount before the send itself.
                // Unlike sendItemGift, no second argument is passed to sendGift.
                myAlertDialog?.showAlertCustomWithSpannable(spannableString, MyAlertDialog.MyDialogCallback(null, {

                    mViewModel.changeGiftCount(map.values.sum())
                    mViewModel.sendGift(map)

                }), false, null, false, null, "一键送礼", true)
                mViewModel.mGiftAmount = count.toString()
                mViewModel.mGiftCharge = (giftValue * 0.3).toString()

            }
        }
    }

    /**
     * 送出失败
     * */
    private fun sendGiftError(it: Throwable) {
        // Only ResponseError is handled. A balance shortfall opens the recharge prompt with
        // giftValue, pass-state conflicts reload the current level, and every other code toasts
        // the server message.
        if (it is ResponseError) {
            when (it.busiCode) {
                BusiConstant.ErrorCodes.BALENCE_NOT_ENOUGH -> {
                    try {
                        showRechargeDialog(giftValue)
                    } catch (e: NumberFormatException) {
                        e.printStackTrace()
                    }

                }
                BusiConstant.ErrorCodes.PASS_LEVEL_SEND_GIFT_FULL, BusiConstant.ErrorCodes.PASS_LEVEL_SEND_LEVEL_LOSE, BusiConstant.ErrorCodes.PASS_LEVEL_SEND_GIFT_PASS_UPDATE -> {
                    mViewModel.getLevelPassInfo(null,programId)
                }
                else -> {
                    ToastUtils.show(it.busiMessage)

                }
            }
        }
    }

    /**
     * 余额不足引导充值
     * @param giftPrice 礼物价格
     */
    private fun showRechargeDialog(giftPrice: Long) {
        // Posts the shortfall to PlayerViewModel with the SEND_GIFT rule and the pending bean
        // amount.
        playerViewModel?.notEnoughBalance?.value = NotEnoughBalanceBean(RechargeRuleQueryForm.SEND_GIFT, beans = giftPrice)
    }

    /**
     * 设置头部view
     * */
    @SuppressLint("SetTextI18n")
    private fun setPassHeadView(it: PassAnchorInfo) {
        // -1 shows "-", 31 shows "30+", and 7 shows "7".
        val rankDesc = when {
            it.rank == -1 -> "-"
            it.rank > 30 -> "30+"
            else -> it.rank.toString()
        }
        //如果排名超过三十的就展示30+


        requireView().findViewById<TextView>(R.id.pass_today_rank_no).text = rankDesc//设置主播排名
        requireView().findViewById<SimpleDraweeView>(R.id.anchor_headImage).loadImage(it.anchorHeadPic)//设置主播头像
        requireView().findViewById<TextView>(R.id.pass_anchor_name).text = "${it.anchorNickName}"
        // An empty URL leaves whatever image the view already had.
        if (it.userHeadPic.isNotEmpty()) {
            requireView().findViewById<SimpleDraweeView>(R.id.user_headImage).loadImage(it.userHeadPic)
        }
        if (it.userNickName.isEmpty()) {
            requireView().findViewById<TextView>(R.id.pass_user_name).text = "虚位以待"
        } else {
            requireView().findViewById<TextView>(R.id.pass_user_name).text = "${it.userNickName}"
        }

        // For the top user, the needed-beans text is hidden; otherwise it shows the difference
        // string from the server.
        if (it.topUser) {
            requireView().findViewById<TextView>(R.id.pass_need_title).text = getString(R.string.pass_text_02_01)
            requireView().findViewById<TextView>(R.id.pass_need_title).setTextColor(Color.parseColor("#F47272"))
            requireView().findViewById<TextView>(R.id.pass_need_beans).hide()

        } else {
            requireView().findViewById<TextView>(R.id.pass_need_title).text = getString(R.string.pass_text_02)
            requireView().findViewById<TextView>(R.id.pass_need_title).setTextColor(Color.parseColor("#616094"))
            requireView().findViewById<TextView>(R.id.pass_need_beans).show()
            requireView().findViewById<TextView>(R.id.pass_need_beans).text = it.difference
        }
        // Level -1 shows "-"; any other value is shown as is.
        requireView().findViewById<TextView>(R.id.pass_count).text = if (it.level == -1) "-" else it.level.toString()
    }


    /**
     * 展示通关列表view
     * */
    private fun showPassListView() {
        // Swaps the level content for the grid and its footer; showPassItemView swaps them back.
        requireView().findViewById<View>(R.id.pass_content_layout).hide()
        requireView().findViewById<RecyclerView>(R.id.pass_list).show()
        requireView().findViewById<View>(R.id.pass_list_foot).show()
        requireView().findViewById<TextView>(R.id.pass_title).text = "今日关卡列表"
    }

    /**
     * 展示关卡列表内容
     * */
    @SuppressLint("SetTextI18n")
    private fun showPassItemView(it: PassLevelNeedGiftBean) {
        //第一轮拿到的就是需要送的礼物
        mViewModel.startFreeCountDown(it.laveTime / 1000)//开始计时
        // Stored before any view updates, so the send, pass-card and push paths act on this level
        // from now on.
        currentLevelItem = it
        requireView().findViewById<View>(R.id.pass_content_layout).show()
        requireView().findViewById<RecyclerView>(R.id.pass_list).hide()
        requireView().findViewById<View>(R.id.pass_list_foot).hide()
        setPassNeedContent(it.gifts)
        //已通关则不能再一键送礼
        requireView().findViewById<ImageView>(R.id.iv_pass_send).isEnabled = !it.pass
        requireView().findViewById<TextView>(R.id.pass_title).text = "第${it.level}关"
        // The icon is 50dp with the card picture when a card is held, otherwise 42dp with the
        // local image. A null card picture returns from the whole method here, so the tips text
        // below is not updated.
        requireView().findViewById<SimpleDraweeView>(R.id.sdv_pass_right).run {
            val layoutParams = layoutParams as ConstraintLayout.LayoutParams
            if (it.carnetInfoVO?.haveCarnet == true) {
                layoutParams.height = DensityUtils.dp2px(50f)
                layoutParams.width = DensityUtils.dp2px(50f)
                requireView().findViewById<SimpleDraweeView>(R.id.sdv_pass_right).loadImage(it.carnetInfoVO?.carnetPic
                        ?: return, 50f, 50f)
            } else {
                layoutParams.height = DensityUtils.dp2px(42f)
                layoutParams.width = DensityUtils.dp2px(42f)
                requireView().findViewById<SimpleDraweeView>(R.id.sdv_pass_right).loadImageLocal(R.mipmap.icon_pass_award_describe)
            }

        }

        // The same reset flag gates the tips-dialog click in initViews.
        if (it.reset) {
            requireView().findViewById<TextView>(R.id.pass_time_tips).text = getString(R.string.pass_text_03)
        } else {
            requireView().findViewById<TextView>(R.id.pass_time_tips).text = getString(R.string.pass_text_03_1)
        }


    }

    /**
     * 设置关卡列表
     * */
    private fun setPassListData(maxCount: Int) {
        // maxCount of 0 or less yields an empty grid.
        val data = mutableListOf<Any>()
        for (item in 0 until maxCount) {
            data.add(item)
        }
        passListAdapter.replaceData(data)
    }

    /**
     * 设置礼物列表
     * */
    private fun setPassNeedContent(data: List<PassGift>) {
        passNeedGiftAdapter.replaceData(data)
    }


    /**
     * leftImage is shared by both views, so each switch rebinds its image and click action.
     */
    private fun switchToMainFragment() {
        pageState = PASS_PAGE_MAIN
        requireView().findViewById<ImageView>(R.id.top_image_title).setImageResource(R.mipmap.icon_pass_through_title)
        requireView().findViewById<ImageView>(R.id.leftImage).setImageResource(R.mipmap.icon_pass_award_describe)
        requireView().findViewById<TextView>(R.id.pass_award_description).show()
        requireView().findViewById<ImageView>(R.id.leftImage).onClickNew {
            val explanUrl = LMUtils.getDomainName(EXPLAN_URL)
            activity?.let {
                it.startActivity<PushWebActivity>(
                        BusiConstant.PUSH_URL to explanUrl,
                        IntentParamKey.EXTRA_FLAG_DO_NOT_GO_HOME.name to true
                )
            }


        }
        requireView().findViewById<FrameLayout>(R.id.rank_container).hide()
        requireView().findViewById<LinearLayout>(R.id.pass_main_layout).show()
    }

    private fun switchToRankFragment() {
        pageState = PASS_PAGE_RANK
        requireView().findViewById<ImageView>(R.id.top_image_title).setImageResource(R.mipmap.icon_pass_rank_title)
        requireView().findViewById<ImageView>(R.id.leftImage).setImageResource(R.mipmap.icon_pass_back)
        requireView().findViewById<TextView>(R.id.pass_award_description).hide()
        requireView().findViewById<LinearLayout>(R.id.pass_main_layout).hide()
        requireView().findViewById<ImageView>(R.id.leftImage).onClickNew {
            switchToMainFragment()
        }

        requireView().findViewById<FrameLayout>(R.id.rank_container).show()

        // The first switch adds the rank fragment with replace; later switches show it and reload
        // its best record. commitAllowingStateLoss lets the commit go through even after state has
        // been saved.
        val transaction = childFragmentManager.beginTransaction()

        if (!passThroughRankFragment.isAdded) {
            transaction.replace(R.id.rank_container, passThroughRankFragment)
        } else {
            transaction.show(passThroughRankFragment).run {
                passThroughRankFragment.queryBestRecord()
            }
        }
        transaction.commitAllowingStateLoss()

    }

    private var bubbleDialog: BubbleDialog? = null

    /**
     * 在点击的view旁展示气泡提示
     * */
    private fun showBubble(v: View) {
        // The bubble is built once. Later calls find the title in the stored content view, and a
        // null context returns without showing anything.
        val tv: TextView?
        if (bubbleDialog == null) {
            val bl = BubbleLayout(context ?: return).apply {
                bubbleColor = ContextCompat.getColor(CommonInit.getInstance().context, R.color.percent75translucentBlack)//气泡颜色
                shadowColor = 0
                lookLength = DensityUtils.dp2px(10f)//气泡小尖的长度
                lookWidth = DensityUtils.dp2px(15f)//气泡小尖的底边长
            }
            // A null parent is passed when inflating; the bubble layout hosts the view through
            // addContentView.
            val layout = mLayoutInflater.inflate(R.layout.dialog_bubble, null)
            bubbleDialog = BubbleDialog(context)
                    .addContentView(layout)
                    .setPosition(BubbleDialog.Position.LEFT)
                    .setTransParentBackground()
                    .setBubbleLayout(bl)
                    .setThroughEvent(false, true)
            tv = layout.findViewById(R.id.tv_title)
        } else {
            val vi = bubbleDialog?.addContentView
            tv = vi?.findViewById(R.id.tv_title)
        }
        tv?.text = requireContext().getString(R.string.pass_bubble)
        bubbleDialog?.setClickedView(v)
        bubbleDialog?.show()
        // Touching outside the bubble closes it.
        bubbleDialog?.setCanceledOnTouchOutside(true)
    }

    /**
     * Dismisses the bubble if one was built.
     */
    private fun hideBubble() {
        bubbleDialog?.dismiss()
    }
}
