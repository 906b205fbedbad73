/*
 * Backs a live-room gift panel: it loads the gift list and the bag, sends gifts, fetches week-star
 * rankings, shows a timed explain bubble and reports gift spending, publishing each result through
 * LiveData fields that the UI observes. Every request goes through handleResponse with a
 * makeSubscriber success callback, optionally chained with error and final callbacks. tempForm
 * carries a runway-flagged send form between sendGift and continueSendGift, mGiftExplainDisposable
 * holds the bubble's auto-hide timer, and the mGift fields hold gift details until the first
 * sendGiftStatistics overload reports and clears them.
 */
package com.veldalin.lingmeng.lmcore.viewmodel

import androidx.lifecycle.MutableLiveData
import com.veldalin.lingmeng.common.basic.Requests
import com.veldalin.lingmeng.common.bean.beans.GiftDataDto
import com.veldalin.lingmeng.common.bean.beans.GiftListInfo
import com.veldalin.lingmeng.common.bean.beans.GiftPanelPopup
import com.veldalin.lingmeng.common.bean.beans.LiveAdConfig
import com.veldalin.lingmeng.common.bean.beans.LiveGiftDto
import com.veldalin.lingmeng.common.bean.beans.SendGiftResult
import com.veldalin.lingmeng.common.bean.beans.UserLevelInfo
import com.veldalin.lingmeng.common.bean.beans.WeekStarRankingInfo
import com.veldalin.lingmeng.common.bean.form.LiveGiftForm
import com.veldalin.lingmeng.common.bean.form.NewSendGiftForm
import com.veldalin.lingmeng.common.bean.form.ProgramIdForm
import com.veldalin.lingmeng.common.bean.form.SessionForm
import com.veldalin.lingmeng.common.bean.form.WeekStarForm
import com.veldalin.lingmeng.common.commonviewmodel.BaseViewModel
import com.veldalin.lingmeng.common.net.requestservice.LiveRoomService
import com.veldalin.lingmeng.common.net.requestservice.UserService
import com.veldalin.lingmeng.common.sdk.interfaces.IStatistics
import com.veldalin.lingmeng.common.sdk.service.LingMengService
import com.veldalin.lingmeng.common.suger.handleResponse
import com.veldalin.lingmeng.common.utils.BalanceUtils
import com.veldalin.lingmeng.common.utils.BusiConstant
import com.veldalin.lingmeng.common.utils.JsonUtil
import com.veldalin.lingmeng.common.utils.SessionUtils
import com.veldalin.lingmeng.common.utils.StringHelper
import com.veldalin.lingmeng.common.utils.TimeUtils
import com.veldalin.lingmeng.common.utils.ToastUtils
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

class SendGiftViewModel : BaseViewModel() {
    val data: MutableLiveData<GiftDataDto> by lazy { MutableLiveData<GiftDataDto>() }
    val bagData: MutableLiveData<List<LiveGiftDto>> by lazy { MutableLiveData<List<LiveGiftDto>>() }
    val hideLoading: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }
    val sendGiftSuccess: MutableLiveData<SendGiftResult> by lazy { MutableLiveData<SendGiftResult>() }
    val sendGiftError: MutableLiveData<Throwable> by lazy { MutableLiveData<Throwable>() }
    val sendFinal: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }
    val bagChangeState: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }
    val isRefreshing: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }
    val awardResult: MutableLiveData<GiftListInfo> by lazy { MutableLiveData<GiftListInfo>() }
    private val liveRoomService: LiveRoomService by lazy { Requests.create(LiveRoomService::class.java) }
    private val userService: UserService by lazy { Requests.create(UserService::class.java) }
    val rankResult: MutableLiveData<WeekStarRankingInfo> by lazy { MutableLiveData<WeekStarRankingInfo>() }

    /**
     * isRefreshing is set true before the request and reset in the final call, so it returns to
     * false on success and on error alike; only an error sets hideLoading.
     */
    fun doLoadGiftData(programId: Int) {
        isRefreshing.value = true
        liveRoomService.queryLiveGift1(LiveGiftForm(programId)).handleResponse(makeSubscriber<GiftDataDto> {
            BalanceUtils.saveBalance(it.beans)
            data.value = it
            bagChangeState.value = it.bagChange
            // Runs after the balance and LiveData updates, so a bubble can appear only after a
            // successful load.
            parseExplainBubble(it.giftPanelPopup)
        }.ifError {
            hideLoading.value = true
        }.withFinalCall {
            isRefreshing.value = false
        })
    }

    /**
     * 获取背包中可用的礼物
     */
    fun getBagData(programId: Int) {
        // Only a success callback is given, so a failed bag request publishes nothing.
        liveRoomService.bag(ProgramIdForm(programId)).handleResponse(makeSubscriber<List<LiveGiftDto>> {
            bagData.value = it
        })
    }

    /**
     * Holds a form whose canDefeatRunway equals BusiConstant.isTRUE(); it is cleared on success
     * and kept on error so continueSendGift can resend it.
     */
    private var tempForm: NewSendGiftForm? = null

    /**
     * 发送礼物
     */
    fun sendGift(form: NewSendGiftForm) {
        if(form.canDefeatRunway ==BusiConstant.isTRUE()){
            tempForm = form
        }

        // On success the result is tagged with the form that produced it, bag state and balance
        // are updated, a toast is shown for a non-empty alertMsg, and awardResult is published
        // last; sendFinal becomes true whatever the outcome.
        liveRoomService.sendGiftV11(form).handleResponse(makeSubscriber<SendGiftResult> {
            tempForm = null
            it.form = form
            bagChangeState.value = it.bagChange
            BalanceUtils.saveBalance(it.beans)
            sendGiftSuccess.value = it

            if (it.alertMsg.length > 0) {
                ToastUtils.showContinueToast(it.alertMsg, 1)
            }
            awardResult.value = it.giftList
        }.ifError {
            sendGiftError.value = it
        }.withFinalCall {
            sendFinal.value = true
        }.withSpecifiedCodes(BusiConstant.ErrorCodes.MONTH_TICKETS_NOT_ENOUGH, BusiConstant.ErrorCodes.BALENCE_NOT_ENOUGH, BusiConstant.ErrorCodes.RUNWAYWEALTHCHANGE, 501))
    }

    fun queryUserLevelInfo() {
        userService.queryUserLevelInfoBasic(SessionForm()).handleResponse(makeSubscriber<UserLevelInfo> {
            // Only logs needExp; errors are swallowed by the empty handler.
            logger.info("获取新的等级${it.needExp}")
        }.ifError {
        })
    }

    /**
     * Does nothing when no form is held; otherwise sets the flag to "F" on the same form object
     * and sends it again.
     */
    fun continueSendGift() {
        tempForm?.canDefeatRunway = "F"
        tempForm?.let {
            //发送礼物消息给服务器
            sendGift(it)
        }
    }

    fun queryRankData(programId: Int, giftId: Int, giftName: String) {
        liveRoomService.ranking(WeekStarForm(programId, giftId = giftId.toLong())).handleResponse(makeSubscriber<WeekStarRankingInfo> {
            // giftName and giftId are copied onto the result so the observer knows which gift the
            // ranking belongs to.
            rankResult.value = it.apply { this.giftName = giftName;this.giftId = giftId }
        })
    }


    /**
     * Auto-hide timer for the bubble; it is replaced each time a bubble is shown.
     */
    private var mGiftExplainDisposable: Disposable? = null
    val showExplainBubble: MutableLiveData<String> by lazy { MutableLiveData<String>() }

    /**
     * 礼物浮层解析
     */
    private fun parseExplainBubble(info: GiftPanelPopup?) {
        var title = ""
        // When this status is true, the fixed double-tap hint is shown and recorded, and the ad
        // popup is skipped entirely.
        if (SessionUtils.getGiftBubbleExplainStatus()) {
            SessionUtils.recordGiftBubbleExplain()
            title = "双击礼物，显示礼物介绍"
        } else {
            // Any exception in parsing or lookup is printed and leaves title empty, so no bubble
            // is shown.
            try {
                if (info != null) {
                    val connfigCode = SessionUtils.getLiveAdConfig(info.adCode)
                    val adList = StringHelper.queryAdConfig(SessionUtils.getUserId().toString(), connfigCode)
                    val adConfig = JsonUtil.deserializeAsObject<LiveAdConfig>(info?.extJsonCfg, LiveAdConfig::class.java)

                    if (adList != null && adList.isNotEmpty()) {
                        // The second element is compared with "Once" and otherwise parsed as a
                        // millisecond time, matching the two forms written below.
                        val lastAdType = adList[1]
                        // Cases: previous "Once" and current "Once" returns silently; previous
                        // "Once" with another current type falls through and shows; a previous
                        // timestamp with current "Once" shows; a previous timestamp from today
                        // with another current type returns.
                        if (lastAdType == "Once") {
                            if (adConfig.showTimesType == lastAdType) {//每次登录提示一次，已提示过

                                return
                            }
                        } else if (adConfig.showTimesType == "Once") {
                            //本次为每次登录提示一次，直接提示

                        } else if (TimeUtils.isToday(TimeUtils.getDataFormat(lastAdType.toLong()))) {
                            //当日不提示
                            //其他广告类型，查询当日是否已经提示
                            return
                        }
                    }

                    // Records the display: for user 42, a "Once" ad is stored as "42_Once", and
                    // any other type stores the current time so the next check compares days.
                    if (adConfig.showTimesType == "Once") {

                        SessionUtils.setLiveAdConfig(
                            info.adCode,
                            SessionUtils.getUserId().toString() + "_" + adConfig.showTimesType
                        )
                    } else {
                        SessionUtils.setLiveAdConfig(
                            info.adCode,
                            SessionUtils.getUserId().toString() + "_" + System.currentTimeMillis()
                        )
                    }
                    title = info.adTitle
                }

            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // An empty title leaves the bubble and any running timer untouched.
        if (title.isNullOrEmpty()) {
            return
        }
        showExplainBubble.value = title
        // Disposing the previous timer stops an older one from clearing this new bubble early; the
        // new one clears it after 6 seconds on the main thread.
        mGiftExplainDisposable?.dispose()
        mGiftExplainDisposable = Observable.timer(6, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe({
            showExplainBubble.value = ""
        })
    }

    /**
     * Clears the bubble and cancels the timer; onCleared calls it so the timer cannot fire after
     * the ViewModel is cleared.
     */
    fun bubbleRelease() {
        showExplainBubble.value = ""
        mGiftExplainDisposable?.dispose()
    }

    override fun onCleared() {
        super.onCleared()
        bubbleRelease()
    }

    //礼物名字
    var mGiftName: String? = null
    //礼物数量
    var mGiftAmount: String? = null
    //价格
    var mGiftCharge: String? = null
    /**
     * 礼物统计，上报后清空记录的礼物信息
     */
    fun sendGiftStatistics(programId: Int, source: String) {
        // If no statistics service is found nothing is reported, but the stored fields are still
        // cleared; missing fields are sent as empty strings, with source passed before the charge.
        val transfer = LingMengService.getService(IStatistics::class.java)
        transfer?.onExpend(
            mGiftName ?: "",
            mGiftAmount ?: "",
            source,
            mGiftCharge ?: "",
            "$programId"
        )

        mGiftName = null
        mGiftAmount = null
        mGiftCharge = null
    }
    /**
     * 礼物统计方法
     */
    fun sendGiftStatistics(giftName: String, giftAmount: String, giftCharge: String, programId: Int, source: String) {
        // Reports the given values directly and leaves the stored mGift fields unchanged.
        val transfer = LingMengService.getService(IStatistics::class.java)
        transfer?.onExpend(giftName, giftAmount, source, giftCharge, "$programId")
    }

}
