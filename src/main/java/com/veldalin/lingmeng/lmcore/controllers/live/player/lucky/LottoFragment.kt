/*
 * Drives a live-room lottery dialog that switches between a lottery list, one lottery's detail,
 * its winner list, the user's own prizes and a rules page, all held in one layout. The current
 * page is a string in the activity-scoped LottoViewModel's viewStatus; click handlers write it,
 * and the viewStatus observer shows the matching container and sets the title image and top
 * buttons. Server data comes back through LiveData on the same view model: list data feeds a
 * per-second countdown, detail data fills the detail page through setViewData, and draw results or
 * errors update the draw button and PlayerViewModel. Error and one-shot LiveData values are set
 * back to null after handling so the value is not handled again when an observer is registered
 * later. initViewModel must run before any click handler does useful work, since every handler
 * reaches the view models through nullable fields.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.player.lucky

import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.text.style.StyleSpan
import android.widget.TextView
import android.widget.Toast

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager

import com.veldalin.lingmeng.common.base.dialog.AbstractLiveFragment
import com.veldalin.lingmeng.common.base.dialog.MyAlertDialog
import com.veldalin.lingmeng.common.bean.ResponseError
import com.veldalin.lingmeng.common.bean.beans.DrawDemand
import com.veldalin.lingmeng.common.bean.beans.DrawResult
import com.veldalin.lingmeng.common.bean.beans.LottoDetail
import com.veldalin.lingmeng.common.bean.beans.SingleLotto
import com.veldalin.lingmeng.common.bean.beans.SingleLottoAward
import com.veldalin.lingmeng.common.bean.events.SubscribeEvent
import com.veldalin.lingmeng.common.suger.hide
import com.veldalin.lingmeng.common.suger.onClickNew
import com.veldalin.lingmeng.common.suger.show
import com.veldalin.lingmeng.common.utils.BusiConstant
import com.veldalin.lingmeng.common.utils.LMUtils
import com.veldalin.lingmeng.common.utils.TimeUtils
import com.veldalin.lingmeng.common.utils.ToastUtils
import com.veldalin.lingmeng.lmcore.R
import com.veldalin.lingmeng.lmcore.adapter.LottoListAdapter
import com.veldalin.lingmeng.lmcore.adapter.LottoResultAdapter
import com.veldalin.lingmeng.lmcore.adapter.MyLottoListAdapter
import com.veldalin.lingmeng.lmcore.controllers.user.RechargeCenterActivityNew
import com.veldalin.lingmeng.lmcore.viewmodel.LottoViewModel
import com.veldalin.lingmeng.lmcore.viewmodel.PlayerViewModel
import com.veldalin.lingmeng.lmcore.viewmodel.RechargeViewModel
import com.trello.rxlifecycle3.android.FragmentEvent
import com.trello.rxlifecycle3.kotlin.bindUntilEvent

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import kotlinx.android.synthetic.main.fragment_lotto.*

import java.util.concurrent.TimeUnit

/**
 * 抽奖弹窗
 *  VIEW_LIST 抽奖列表
 *  VIEW_DETAIL 抽奖详情
 *  VIEW_WINNER_LIST 中奖名单
 *  VIEW_LOTTERY_MY 我的奖品
 *  VIEW_DESCRIPTION 抽奖说明
 */
class LottoFragment : AbstractLiveFragment() {

    companion object {
        /**
         * Relative path of the rules page; initViews turns it into a full URL with
         * LMUtils.getDomainName and loads it into the description web view.
         */
        const val LOTTO_RULE = "rules/welfareAgency.html"

        fun newInstance(): LottoFragment {
            return LottoFragment()
        }
    }

    /**
     * Both view models come from the activity, so state such as viewStatus and programId is shared
     * with the player screen and survives view re-creation.
     */
    private var lottoViewModel: LottoViewModel? = null

    private var playerViewModel: PlayerViewModel? = null

    /**
     * Detail of the lottery shown on the detail page; set only by setViewData and read by the draw
     * button, the confirm dialog, the countdown observer and the winner list.
     */
    private var mDetail: LottoDetail? = null

    /**
     * Per-second countdown over the list items' awardLeftSeconds; replaced each time new list data
     * arrives.
     */
    private var mDisposable: Disposable? = null

    /**
     * Two-second delay before the marquee texts start scrolling on the detail page.
     */
    private var mMarqueeDisposable: Disposable? = null

    /**
     * Created on first use in showConfirmDialog and reused for later confirmations.
     */
    private var myAlertDialog: MyAlertDialog? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_lotto
    }

    override fun setWindowConfig() {
        customDialogSize(80, 0, 403)
    }

    /**
     * Adapters live as long as the fragment instance, so re-created views reattach the same
     * adapters and data.
     */
    private val mLottoListAdapter: LottoListAdapter = LottoListAdapter()
    private val mMyLottoListAdapter: MyLottoListAdapter = MyLottoListAdapter()
    private val mLottoResultAdapter: LottoResultAdapter = LottoResultAdapter()

    override fun initViews() {
        initRecyclerView()
        initViewModel()
        // An activated button means the user may draw now; a non-activated button in "Progress"
        // only explains why not. After the draw has ended the same button opens the winner list.
        requireView().findViewById<TextView>(R.id.draw_lotto).onClickNew {
            mDetail?.let {
                when (it.drawStatus) {
                    "Progress" -> {
                        if (draw_lotto.isActivated) {
                            showConfirmDialog()
                        } else {
                            // True when there is no participant cap (joinNum <= 0) or places
                            // remain; in that case the block is not about a full lottery, so the
                            // user is told they are not an eligible participant. Example: joinNum
                            // 50, nowJoinNum 50 gives false and the "full" toast.
                            val partNumIfUnLimit = (it.joinNum <= 0 || (it.joinNum > 0 && it.joinNum > it.nowJoinNum))
                            if (partNumIfUnLimit) {
                                context?.applicationContext?.let { action ->
                                    Toast.makeText(action, "您当前不满足抽奖对象要求", Toast.LENGTH_SHORT).show()
                                }
                            } else {
                                context?.applicationContext?.let { action ->
                                    Toast.makeText(action, "当前参与抽奖人数已满！", Toast.LENGTH_SHORT).show()
                                }
                            }
                        }
                    }
                    "Success", "Failed" -> {
                        lottoViewModel?.viewStatus?.value = "VIEW_WINNER_LIST"
                    }
                }
            }
        }
        requireView().findViewById<TextView>(R.id.tv_rule).onClickNew {
            // Remembers the page the rules were opened from so the back button can return to it.
            lottoViewModel?.mFormerViewStatus = lottoViewModel?.viewStatus?.value ?: ""
            lottoViewModel?.viewStatus?.value = "VIEW_DESCRIPTION"
        }
        requireView().findViewById<TextView>(R.id.tv_back).onClickNew {
            // Back navigation: winner list returns to detail, detail returns to list, and rules or
            // my-prizes return to the list only if it was the former page, otherwise to detail.
            lottoViewModel?.viewStatus?.value?.let {
                when (it) {
                    "VIEW_WINNER_LIST" -> lottoViewModel?.viewStatus?.value = "VIEW_DETAIL"
                    "VIEW_DETAIL" -> lottoViewModel?.viewStatus?.value = "VIEW_LIST"
                    "VIEW_DESCRIPTION", "VIEW_LOTTERY_MY" -> {
                        if (lottoViewModel?.mFormerViewStatus == "VIEW_LIST") {
                            lottoViewModel?.viewStatus?.value = "VIEW_LIST"
                        } else {
                            lottoViewModel?.viewStatus?.value = "VIEW_DETAIL"
                        }
                    }
                }
            }
        }
        requireView().findViewById<TextView>(R.id.right_text).onClickNew {
            // Stores the page the user came from, as the rules button does, before switching to
            // my-prizes and requesting its records for the current program (0 when no player view
            // model is present).
            lottoViewModel?.mFormerViewStatus = lottoViewModel?.viewStatus?.value
            ?: ""
            lottoViewModel?.viewStatus?.value = "VIEW_LOTTERY_MY"
            lottoViewModel?.queryDrawRecord(programId = playerViewModel?.programId
            ?: 0)
        }
        base_web_view.loadUrl(LMUtils.getDomainName(LOTTO_RULE))
    }

    private fun initRecyclerView() {
        recycler_lottery.layoutManager = LinearLayoutManager(context)
        recycler_lottery.adapter = mLottoListAdapter
        // Switches to the detail page at once; the detail itself arrives later through the
        // mLottoDetail observer, which calls setViewData.
        mLottoListAdapter.setOnItemClickListener { _, _, position ->
            mLottoListAdapter.getItem(position)?.let { detail ->
                lottoViewModel?.viewStatus?.value = "VIEW_DETAIL"
                lottoViewModel?.queryLottoDetail(detail.logId)

            }
        }

        //我的奖品列表
        lotto_results_my.layoutManager = LinearLayoutManager(context)
        lotto_results_my.adapter = mMyLottoListAdapter

        //中奖名单列表
        lotto_results.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        lotto_results.adapter = mLottoResultAdapter
    }

    //显示规则或者返回
    // true rule   false  return
    internal fun switchShow(rule: Boolean) {
        // Exactly one of the rules and back buttons is visible at any time: rules on the list
        // page, back on every other page.
        if (rule) {
            tv_rule.show()
            tv_back.hide()
        } else {
            tv_back.show()
            tv_rule.hide()
        }
    }

    private fun showConfirmDialog() {
        // Does nothing unless both the room login data and a detail are present; the room data
        // supplies groupMember for the fan-club condition.
        playerViewModel?.loginSuccessData?.value?.let { roomDate ->
            mDetail?.let { detail ->
                if (detail.needBeans > 0) {
                    if (myAlertDialog == null) {
                        // The return inside let leaves showConfirmDialog entirely when the
                        // fragment has no activity, so no dialog and no draw happen.
                        myAlertDialog = MyAlertDialog(activity ?: return)
                    }
                    val sb = StringBuilder("本次抽奖一共需要花费${detail.needBeans}萌豆")
                    //条件列表
                    val conditionList = mutableListOf<DrawDemand>()
                    // Only speaking, bullet-comment and gift conditions are listed, plus the
                    // fan-club condition when the user is not yet a member; other demand types
                    // such as "Follow" are left out of the dialog text.
                    detail.drawDemandList.forEach {
                        when (it.demandType) {
                            "PubMsg", "DanMu", "SendGift" -> {
                                conditionList.add(it)
                            }
                            "FansTeam" -> {
                                //如果没有在粉丝团 那么加上加入粉丝团条件
                                if (it.demandType == "FansTeam") {
                                    if (!roomDate.groupMember) {
                                        conditionList.add(it)
                                    }
                                }
                            }
                        }
                    }
                    // The last item gets no "+" separator. Example: a speaking condition and 1 of
                    // gift X give "公聊发言+X*1".
                    conditionList.forEachIndexed { index, drawDemand ->
                        val symbol = if (index == conditionList.size - 1) "" else "+"
                        when (drawDemand.demandType) {
                            "PubMsg" -> sb.append("公聊发言$symbol")
                            "DanMu" -> sb.append("发送弹幕$symbol")
                            "FansTeam" -> {
                                if (!roomDate.groupMember) {
                                    sb.append("加入粉丝团$symbol")
                                }

                            }
                            "SendGift" -> sb.append("${drawDemand.giftName}*${drawDemand.giftNum}$symbol")
                        }
                    }
                    // ss is taken after the blank lines, so the smaller red styling covers only
                    // the gift note appended next.
                    sb.append("\n\n\n")
                    val ss = sb.length

                    sb.append("注：礼物优先从背包送出")
                    val spannableString = SpannableString(sb)
                    val sizeSpan = RelativeSizeSpan(0.857f) //这一步是字体大小
                    val colorSpan = ForegroundColorSpan(Color.parseColor("#FF0C48"))

                    val es = sb.length
                    spannableString.setSpan(sizeSpan, ss, es, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
                    spannableString.setSpan(colorSpan, ss, es, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
                    // The second callback disables the button and starts the draw; the first does
                    // nothing, so dismissing leaves the button enabled.
                    myAlertDialog?.showAlertCustomWithSpannable(spannableString, MyAlertDialog.MyDialogCallback({
                    }, {
                        draw_lotto.isEnabled = false
                        lottoViewModel?.executorDraw(detail.logId)
                    }), true, "确定", hasCancel = true)
                } else {
                    // No beans are needed, so the draw runs without confirmation. Disabling the
                    // button first blocks repeat taps until drawError re-enables it or a
                    // successful join keeps it off.
                    draw_lotto.isEnabled = false
                    lottoViewModel?.executorDraw(detail.logId)
                }
            }
        }
    }

    override fun reCoverView() {
        super.reCoverView()
        // Views were rebuilt, so observers and the first list query are set up again against the
        // same activity-scoped view models.
        initViewModel()
    }

    private fun initViewModel() {
        // Returns early, leaving both fields unset, when the fragment is not attached to an
        // activity.
        lottoViewModel = ViewModelProviders.of(activity ?: return).get(LottoViewModel::class.java)
        playerViewModel = ViewModelProviders.of(activity ?: return).get(PlayerViewModel::class.java)
        lottoViewModel?.mProgramId = playerViewModel?.programId ?: 0
        // Clears any stored true value so registering the lottoRefresh observer below does not
        // trigger an immediate refresh.
        lottoViewModel?.lottoRefresh?.value = null
        lottoViewModel?.apply {
            viewStatus?.observe(this@LottoFragment, Observer {
                it?.let { viewStatus ->
                    if (viewStatus == "VIEW_DETAIL") {
                        // The previous timer is disposed first so repeated switches to detail do
                        // not stack timers; the subscription also ends when the view is destroyed.
                        mMarqueeDisposable?.dispose()
                        mMarqueeDisposable = Observable.timer(2, TimeUnit.SECONDS)
                                .bindUntilEvent(this@LottoFragment, FragmentEvent.DESTROY_VIEW)
                                .observeOn(AndroidSchedulers.mainThread()).subscribe(
                                        {
                                            //跑马灯
                                            text_lotto_award.isSelected = true
                                            // A TextView scrolls its marquee only while selected;
                                            // leaving the detail page deselects both texts again.
                                            text_lotto_condition.isSelected = true
                                        },
                                        {
                                            it.printStackTrace()
                                        }
                                )
                    } else {
                        mMarqueeDisposable?.dispose()
                        text_lotto_award.isSelected = false
                        text_lotto_condition.isSelected = false
                    }
                    when (viewStatus) {
                        "VIEW_LIST" -> {
                            // Leaving for the list stops the view model's own subscription before
                            // the list is shown.
                            lottoViewModel?.mDisposable?.dispose()
                            frame_list.show()
                            main_layout.hide()
                            lotto_description.hide()
                            ll_lottery_my.hide()
                            ll_winner_list.hide()
                            top_image_title.setImageResource(R.mipmap.icon_lotto_title)
                            right_text.show()
                            switchShow(true)
                        }
                        "VIEW_DETAIL" -> {
                            main_layout.show()
                            frame_list.hide()
                            lotto_description.hide()
                            ll_lottery_my.hide()
                            ll_winner_list.hide()
                            top_image_title.setImageResource(R.mipmap.icon_lotto_title)
                            right_text.show()
                            switchShow(false)
                        }
                        "VIEW_DESCRIPTION" -> {
                            lotto_description.show()
                            main_layout.hide()
                            frame_list.hide()
                            ll_lottery_my.hide()
                            ll_winner_list.hide()
                            top_image_title.setImageResource(R.mipmap.icon_lottoe_rule)
                            right_text.hide()
                            switchShow(false)
                        }
                        "VIEW_WINNER_LIST" -> {
                            // The winner page opens only when a detail is loaded; with mDetail
                            // null the request is ignored and the current page stays.
                            mDetail?.let {
                                showWinnerList(it)
                                ll_winner_list.show()
                                main_layout.hide()
                                frame_list.hide()
                                lotto_description.hide()
                                ll_lottery_my.hide()
                                top_image_title.setImageResource(R.mipmap.icon_lottoe_lucky_dog_list)
                                right_text.hide()
                                switchShow(false)
                            }
                        }
                        "VIEW_LOTTERY_MY" -> {
                            ll_lottery_my.show()
                            main_layout.hide()
                            frame_list.hide()
                            lotto_description.hide()
                            ll_winner_list.hide()
                            top_image_title.setImageResource(R.mipmap.icon_lotto_title_award_my)
                            right_text.hide()
                            switchShow(false)
                        }
                    }
                }

            })
            currentTime?.observe(this@LottoFragment, Observer {
                it?.let {
                    // Only positive remaining seconds update the button; at zero or below the last
                    // text stays until new detail data arrives.
                    if (it > 0) {
                        mDetail?.let { detail ->
                            val format = TimeUtils.countDownTimeFormat1(it)
                            when (detail.drawStatus) {
                                "Progress" -> {
                                    // Same button rules as the end of setViewData: a joined user
                                    // sees a disabled "joined" label, others see the join label
                                    // with activation taken from canDraw, and finished draws show
                                    // the winner-list label.
                                    if (detail.joined) {
                                        draw_lotto.text = "参与成功\n$format"
                                        draw_lotto.isEnabled = false
                                    } else {
                                        draw_lotto.text = "参与抽奖\n$format"
                                        draw_lotto.isActivated = detail.canDraw
                                    }
                                }
                                "Success" -> {
                                    draw_lotto.isActivated = true
                                    draw_lotto.text = "查看中奖名单"
                                }
                                "Failed" -> {
                                    draw_lotto.isActivated = true
                                    draw_lotto.text = "查看中奖名单"
                                }
                            }
                        }
                    }
                }
            })
            mLottoDetail?.observe(this@LottoFragment, Observer {
                setViewData(it)
            })
            mDetailError?.observe(this@LottoFragment, Observer {
                // The message is shown once, then the value is reset to null so a later observer
                // registration does not show it again.
                if (it != null && it is ResponseError) {
                    ToastUtils.show(it.busiMessage)
                    lottoViewModel?.mDetailError?.value = null

                }
            })
            mLottoListData?.observe(this@LottoFragment, Observer { re ->
                re?.let { showLottoListWithData(it) }
            })
            drawSuccess?.observe(this@LottoFragment, Observer {
                if (it != null) {
                    // The result is handled once and cleared, for the same reason as the detail
                    // error.
                    processLottoResult(it)
                    lottoViewModel?.drawSuccess?.value = null
                }
            })
            mLottoMyList?.observe(this@LottoFragment, Observer {
                it?.let { showMyWinner(it) }
            })
            drawError?.observe(this@LottoFragment, Observer {
                if (it != null) {
                    // Any draw error re-enables the button disabled when the draw started. Code
                    // 501 only shows the server message, the balance code opens the recharge
                    // screen, and other codes just re-enable.
                    draw_lotto.isEnabled = true
                    if (it is ResponseError) {
                        when (it.busiCode?.toInt()) {
                            501 -> {
                                ToastUtils.show(it.busiMessage)
                            }
                            BusiConstant.ErrorCodes.BALENCE_NOT_ENOUGH -> {
                                startActivity(Intent(activity, RechargeCenterActivityNew::class.java))
                            }
                        }
                    }
                    lottoViewModel?.drawError?.value = null
                }
            })
            openLottoResult?.observe(this@LottoFragment, Observer {
                it?.let {
                    // Winners are copied only when the result belongs to the lottery currently
                    // shown, so the winner page of another lottery is not overwritten.
                    if (mDetail != null && mDetail?.logId == it.drawInfoBean?.logId) {
                        mDetail?.awardUserList = it.awardUsers
                    }
                    lottoViewModel?.openLottoResult?.value = null
                }

            })

            lottoRefresh?.observe(this@LottoFragment, Observer {
                if (it == true) {
                    // A refresh reloads the list for the draw shown in the player and, when a
                    // detail is open, that detail too, then clears the flag.
                    lottoViewModel?.queryWelfareSociety(false, playerViewModel?.drawInfoData?.value?.logId ?: 0)
                    mDetail?.let {
                        lottoViewModel?.queryLottoDetail(it.logId)
                    }
                    lottoViewModel?.lottoRefresh?.value = null
                }
            })
            // First list load when observers are registered, using the player's current draw id or
            // 0.
            queryWelfareSociety(logId = playerViewModel?.drawInfoData?.value?.logId ?: 0)
        }
    }

    internal fun showWinnerList(detail: LottoDetail) {
        // The adapter is cleared before the empty check so an old winner list never stays under
        // the empty-state view.
        mLottoResultAdapter.setNewData(null)
        if (detail.awardUserList.isNullOrEmpty()) {
            fail_result.show()
            return
        }
        fail_result.hide()
        mLottoResultAdapter.replaceData(detail.awardUserList)
    }

    private fun showMyWinner(list: List<SingleLottoAward>) {
        // Data is replaced even when empty so the previous list is cleared before the empty-state
        // view is shown.
        mMyLottoListAdapter.replaceData(list)
        if (list.isNullOrEmpty()) {
            fail_result_my.show()
        } else {
            fail_result_my.hide()
        }
    }

    /**
     * 展示列表数据
     */
    private fun showLottoListWithData(societyList: List<SingleLotto>) {
        // Each second, every item with time left loses one second; when none is left the timer
        // stops. Example: items at 3 and 0 seconds tick 3→2→1→0, and the fourth tick finds nothing
        // positive and disposes.
        mLottoListAdapter.replaceData(societyList)
        var needCount = false
        //是否需要开始计时
        societyList.forEach {
            if (it.awardLeftSeconds > 0) {
                needCount = true
            }
        }
        if (needCount) {
            // Any running countdown is replaced so only one timer changes the adapter items.
            mDisposable?.dispose()
            mDisposable = Observable
                    .interval(1, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .bindUntilEvent(this, FragmentEvent.DESTROY_VIEW)
                    .map {
                        // The items are changed in place; because observeOn comes before map, the
                        // change happens on the main thread like the adapter refresh.
                        var result = false
                        mLottoListAdapter.data?.forEach { item ->
                            if (item.awardLeftSeconds > 0) {
                                result = true
                                item.awardLeftSeconds = item.awardLeftSeconds - 1
                            }
                        }
                        result
                    }
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            {
                                if (it) {
                                    mLottoListAdapter.notifyDataSetChanged()
                                } else {
                                    mDisposable?.dispose()
                                }
                            },
                            {
                                it.printStackTrace()
                            },
                            {

                            }

                    )
        } else {
            mDisposable?.dispose()
        }
    }

    /**
     * 处理抽奖的结果
     */
    private fun processLottoResult(drawResult: DrawResult) {
        //参与抽奖成功 不弹窗
        if (drawResult.joinDraw) {
            // A successful join keeps the button disabled, reloads the detail for fresh counts,
            // and marks the matching list row joined so the list shows it without a reload.
            draw_lotto.isEnabled = false
            mDetail?.let {
                //刷新这一期的数据
                val logId = it.logId
                lottoViewModel?.queryLottoDetail(logId)
                //设置列表该期的抽奖状态
                var itemIndex = 0
                mLottoListAdapter.data.forEach { item ->
                    if (logId == item.logId) {
                        item.joined = true
                        mLottoListAdapter.notifyItemChanged(itemIndex)
                    }
                    itemIndex++
                }
            }
        }
        //完成了任务 同步余额
        if (drawResult.beFans || drawResult.beFollowed || drawResult.sendMessage || drawResult.sendGift) {
            // If the fragment has no activity the method returns here, so the gift, follow and
            // fan-club steps below are skipped too.
            RechargeViewModel.synchronousBalance(activity ?: return)
        }
        if (drawResult.sendGift) {
            // Sending a gift as a condition asks the player screen to reload its data.
            playerViewModel?.needRefreshAll?.value = true
        }
        //是否需要打开关注弹窗
        if (drawResult.beFollowed) {
            playerViewModel?.subscribeSource = "抽奖弹窗"
            // Joining required a follow, so the player's follow state is updated for this program
            // with this dialog given as the source.
            playerViewModel?.modifySubscribe?.value = SubscribeEvent(playerViewModel?.programId ?: 0, true)
        }
        if (drawResult.beFans) {
            // Reports fan-club joining to the player screen through fansClubEvent.
            playerViewModel?.fansClubEvent?.value = 2
        }
    }

    private fun setViewData(detail: LottoDetail) {
        // Stored first so the click handlers and countdown observer work on this detail while the
        // views below are filled.
        mDetail = detail
        lotto_count.text = "${detail.awardNum}个"

        // Hidden first so a code shown for an earlier lottery does not stay; the condition loop
        // shows it again when needed.
        text_lotto_danmu_code.hide()
        //参与人数
        val sb1 = StringBuilder()
        val style = StyleSpan(Typeface.BOLD)
        val colorSpan = ForegroundColorSpan(Color.parseColor("#FF0C48"))

        // A joinNum of -1 means no participant cap; any other value is shown as current/maximum.
        if (detail.joinNum == -1) {
            sb1.append("参与人数：无限制")
        } else {
            sb1.append("参与人数：${detail.nowJoinNum}/${detail.joinNum}（参与人数满时即刻开奖）")
        }
        val ss = SpannableString(sb1)
        // The first five characters are the label "参与人数：", so only the label is bold and red, not
        // the counts.
        ss.setSpan(style, 0, 5, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        ss.setSpan(colorSpan, 0, 5, Spanned.SPAN_INCLUSIVE_INCLUSIVE)

        text_user_count.text = ss
        val awardDes = StringBuilder()
        // Prizes are joined with "+", none after the last; content types other than beans and
        // gifts add nothing.
        detail.drawContentList.forEachIndexed { index, drawContent ->
            val symbol = if (index == detail.drawContentList.size - 1) "" else "+"
            when (drawContent.contentType) {
                "Bean" -> {
                    awardDes.append("${drawContent.beans}萌豆$symbol")
                }
                "Gift" -> {
                    awardDes.append("${drawContent.giftName}*${drawContent.giftNum}$symbol")
                }
            }
        }
        text_lotto_award.text = awardDes
        // 显示参与条件
        val conditionDec = StringBuilder()
        detail.drawDemandList.forEachIndexed { index, drawDemand ->
            val symbol = if (index == detail.drawDemandList.size - 1) "" else "+"
            when (drawDemand.demandType) {
                "PubMsg" -> {
                    conditionDec.append("公聊发言$symbol")
                    // The required speech text is shown only when one is set, while a
                    // bullet-comment condition always shows its code line.
                    if (drawDemand.demandValue.isNotEmpty()) {
                        text_lotto_danmu_code.show()
                        val danmuCode = SpannableString("发言内容：${drawDemand.demandValue}")
                        danmuCode.setSpan(style, 0, 5, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
                        danmuCode.setSpan(colorSpan, 0, 5, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
                        text_lotto_danmu_code.text = danmuCode
                    }

                }
                "DanMu" -> {
                    conditionDec.append("发送弹幕$symbol")
                    text_lotto_danmu_code.show()
                    val danmuCode = SpannableString("弹幕口令：${drawDemand.demandValue}")
                    danmuCode.setSpan(style, 0, 5, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
                    danmuCode.setSpan(colorSpan, 0, 5, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
                    text_lotto_danmu_code.text = danmuCode
                }
                "FansTeam" -> {
                    conditionDec.append("加入粉丝团$symbol")

                }
                "SendGift" -> {
                    conditionDec.append("赠送${drawDemand.giftName}*${drawDemand.giftNum}$symbol")

                }

                "Follow" -> {
                    conditionDec.append("关注主播$symbol")
                }

            }
        }

        text_lotto_condition.text = conditionDec

        //可参与对象
        lotto_object.text = "参与对象：${detail.drawTarget}"

        // 设置按钮文案

        draw_lotto.isEnabled = true
        // Uses the view model's current countdown, 0 when none, so the first label matches what
        // the countdown observer will keep writing.
        val format = TimeUtils.countDownTimeFormat1(lottoViewModel?.currentTime?.value ?: 0)
        when (detail.drawStatus) {
            "Progress" -> {
                if (detail.joined) {
                    draw_lotto.text = "参与成功\n$format"
                    draw_lotto.isEnabled = false
                } else {
                    draw_lotto.text = "参与抽奖\n$format"
                    draw_lotto.isActivated = detail.canDraw
                }
            }
            "Success" -> {
                draw_lotto.isActivated = true
                draw_lotto.text = "查看中奖名单"
            }
            "Failed" -> {
                draw_lotto.isActivated = true
                draw_lotto.text = "查看中奖名单"
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Stops the list countdown and the view model's subscription when the view goes away.
        mDisposable?.dispose()
        lottoViewModel?.mDisposable?.dispose()
    }

}
