/*
 * Loads and shows a live-room level-passing feature: it queries an anchor's pass info, per-level
 * gift needs, the personal best record and paged rank lists through LiveRoomService, and posts
 * each result to a LiveData field the UI observes. A level query records its programId, so a later
 * sendGift targets the level and room last shown. Gift sending and pass-card use store the
 * returned beans through BalanceUtils. A balance stream and a one-second countdown run on Rx and
 * are disposed in onCleared. Callers fill the gift name, amount and charge fields, and
 * sendGiftStatistics reports and then clears them.
 */
package com.veldalin.lingmeng.lmcore.viewmodel

import android.util.SparseArray
import androidx.lifecycle.MutableLiveData
import com.veldalin.lingmeng.common.basic.Requests
import com.veldalin.lingmeng.common.bean.ResponseError
import com.veldalin.lingmeng.common.bean.RootListLiveData
import com.veldalin.lingmeng.common.bean.beans.PassAnchorInfo
import com.veldalin.lingmeng.common.bean.beans.PassBestRecord
import com.veldalin.lingmeng.common.bean.beans.PassLevelNeedGiftBean
import com.veldalin.lingmeng.common.bean.beans.PassRankBean
import com.veldalin.lingmeng.common.bean.beans.SendResult
import com.veldalin.lingmeng.common.bean.form.LiveForm
import com.veldalin.lingmeng.common.bean.form.OneKeySendGiftForm
import com.veldalin.lingmeng.common.bean.form.PassLevelForm
import com.veldalin.lingmeng.common.bean.form.QueryPassRankForm
import com.veldalin.lingmeng.common.commonviewmodel.BaseViewModel
import com.veldalin.lingmeng.common.net.requestservice.LiveRoomService
import com.veldalin.lingmeng.common.sdk.interfaces.IStatistics
import com.veldalin.lingmeng.common.sdk.service.LingMengService
import com.veldalin.lingmeng.common.suger.handleResponse
import com.veldalin.lingmeng.common.utils.BalanceUtils
import com.veldalin.lingmeng.common.utils.JsonUtil
import com.veldalin.lingmeng.common.utils.SessionUtils
import com.veldalin.lingmeng.common.utils.ToastUtils
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

class PassThroughViewModel : BaseViewModel() {
    /**
     * Keyed by level and filled only with levels the server marks as passed, so unpassed levels
     * are always fetched again; emptied in onCleared.
     */
    private val cacheMap: SparseArray<PassLevelNeedGiftBean> = SparseArray()
    private val service: LiveRoomService by lazy { Requests.create(LiveRoomService::class.java) }

    val balance: MutableLiveData<Long> by lazy { MutableLiveData<Long>() }

    /**
     * 主播通关信息
     */
    val passAnchorInfo: MutableLiveData<PassAnchorInfo> by lazy { MutableLiveData<PassAnchorInfo>() }

    /**
     * 各关信息
     */
    val passNeedGift: MutableLiveData<PassLevelNeedGiftBean> by lazy { MutableLiveData<PassLevelNeedGiftBean>() }

    /**
     * 送礼结果
     */
    val sendResult: MutableLiveData<SendResult> by lazy { MutableLiveData<SendResult>() }

    val sendGiftError: MutableLiveData<Throwable> by lazy { MutableLiveData<Throwable>() }
    val sendGiftFinal: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }

    /** 上次查询关卡的直播间，送礼时用 */
    private var programId = 0

    /** 本次送出的礼物总数，统计时上报 */
    fun changeGiftCount(count: Int) {
        // Kept as text because sendGiftStatistics hands it on as-is, or as an empty string when
        // null.
        mGiftAmount = count.toString()
    }

    /**
     * 给当前展示的关卡（最近一次查到的关卡）送礼
     * @param passLevel True 表示尝试过关
     */
    fun sendGift(gifts: Map<Int, Int>, passLevel: Boolean = false) {
        // Level falls back to 0 until some level info has arrived; programId is the one from the
        // last getLevelPassInfo call, or 0 before any.
        onKeyPassSendGift(passNeedGift.value?.level ?: 0, programId, gifts, passLevel)
    }

    /**
     * 使用通关卡
     */
    val useCard: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }

    /**
     * 个人最高纪录
     */
    val passBestRecord: MutableLiveData<PassBestRecord> by lazy {
        MutableLiveData<PassBestRecord>()
    }

    /**
     * 关卡僵尸本排行榜
     */
    val rankListData: MutableLiveData<Pair<String/*linkType*/, RootListLiveData<PassRankBean>>> by lazy {
        MutableLiveData<Pair<String, RootListLiveData<PassRankBean>>>()
    }

    /**
     * The first item of each pair is the rank linkType, so observers can tell which list failed or
     * finished; the second item is always set to true.
     */
    val queryError: MutableLiveData<Pair<String, Boolean>> by lazy { MutableLiveData<Pair<String, Boolean>>() }
    val finalState: MutableLiveData<Pair<String, Boolean>> by lazy { MutableLiveData<Pair<String, Boolean>>() }

    private var balanceDisposable: Disposable? = null


    /**
     * Updated only when getPassInfoRefresh actually sends a request; reset to 0 in onCleared so
     * the next refresh goes through.
     */
    private var lastRefreshTime = 0L

    var mGiftName: String? = null
    var mGiftAmount: String? = null//赠送数量
    var mGiftCharge: String? = null//礼物费用

    override fun onCleared() {
        super.onCleared()
        cacheMap.clear()
        lastRefreshTime = 0
        stopFreeCountDown()
        balanceDisposable?.dispose()
    }

    fun getBalance() {
        // Dropping the previous subscription first keeps at most one balance stream alive across
        // repeated calls.
        balanceDisposable?.dispose()
        BalanceUtils.getBalance()?.let { balanceFlowable ->
            balanceDisposable = balanceFlowable.subscribeOn(Schedulers.io()).subscribe({
                // Updates for other user ids are ignored; postValue is used because the stream is
                // subscribed on an io thread.
                if (it.userId == SessionUtils.getUserId()) {
                    balance.postValue(it.balance)
                }
            }, { it.printStackTrace() })
        }
    }

    fun getAnchorPassInfo(id: LiveForm) {
        // On a ResponseError, its busiMessage is shown as a toast; other errors are only printed.
        handleResponse(service.queryAnchorPassInfo(id),
                makeSubscriber<PassAnchorInfo> {
                    passAnchorInfo.value = it
                }.ifError { it.printStackTrace();if (it is ResponseError) ToastUtils.show(it.busiMessage) }
                        .withSpecifiedCodes(501, 1001))
    }

    fun getPassInfoRefresh(id: LiveForm) {
        var current: Long = System.currentTimeMillis()
        // Throttle: with the last request at 10000 ms, a call at 12500 is skipped (2500 ≤ 3000)
        // and a call at 13001 goes through.
        if (current - lastRefreshTime > 3000) {
            getAnchorPassInfo(id)
            lastRefreshTime = current
        }
    }

    fun getLevelPassInfo(level: Int?, programId: Int) {
        // Stored before the cache check, so sendGift uses this room even when the level comes from
        // the cache.
        this.programId = programId
        // A null level never hits the cache and is sent as null in PassLevelForm.
        if (level != null && cacheMap.get(level) != null) {
            passNeedGift.value = cacheMap.get(level)
            return
        }
        handleResponse(service.queryLevelPassInfo(PassLevelForm(level, programId)),
                makeSubscriber<PassLevelNeedGiftBean> {
                    //如果通关了 则做个缓存
                    if (it.pass) cacheMap.put(it.level, it)
                    // Cached and fresh results reach observers through the same field.
                    passNeedGift.value = it
                }.ifError { it.printStackTrace();if (it is ResponseError) ToastUtils.show(it.busiMessage) }
                        .withSpecifiedCodes(501))
    }


    /**
     * 尝试一键通关送礼
     * @param passLevel 是否过关 选填 True表示尝试过关 用于尝试一键破关功能
     */
    fun onKeyPassSendGift(level: Int, programId: Int, gifts: Map<Int, Int>, passLevel: Boolean) {
        // The gift map is sent as a JSON string and passLevel as the text "True" or "False";
        // errors go to sendGiftError, and the final callback sets sendGiftFinal.
        handleResponse(service.onKeyPassSendGift(OneKeySendGiftForm(level, programId, JsonUtil.seriazileAsString(gifts), if (passLevel) "True" else "False")),
                makeSubscriber<SendResult> {
                    sendResult.value = it
                    BalanceUtils.saveBalance(it.beans)
                }.ifError {
                    it.printStackTrace()
                    sendGiftError.value = it
                }.withFinalCall {
                    sendGiftFinal.value = true
                }.withSpecifiedCodes(501))
    }

    /**
     * 使用通关卡
     *@param passLevel 是否过关 选填 True表示尝试过关 用于尝试一键破关功能
     */
    fun usePassCard(level: Int, programId: Int, gifts: Map<Int, Int>, passLevel: Boolean) {
        // Same form as onKeyPassSendGift; sendResult changes only on success, while useCard
        // reports true on success and false on error.
        handleResponse(service.usePassCard(OneKeySendGiftForm(level, programId, JsonUtil.seriazileAsString(gifts), if (passLevel) "True" else "False")),
                makeSubscriber<SendResult> {
                    sendResult.value = it
                    useCard.value = true
                    BalanceUtils.saveBalance(it.beans)
                }.ifError { it.printStackTrace();useCard.value = false }
                        .withFinalCall { })
    }

    /**
     * Remaining seconds; -1 until a countdown starts.
     */
    private var passTimeCount: Long = -1
    private var mFreeTimeDispose: Disposable? = null

    private var isCountDowning = false
    /**
     * 开始倒计时
     * @param count 秒
     */
    fun startFreeCountDown(count: Long) {
        // Counts of zero or less are ignored, and so are calls while a countdown is running.
        if (count <= 0) return
        if (isCountDowning) return
        logger.info("开始倒计时：$count")
        passTimeCount = count
        mFreeTimeDispose?.dispose()
        // The interval's first tick comes at once: a count of 3 posts 3, 2, 1 at 0 s, 1 s and 2 s;
        // after 1 is posted the counter reaches 0 and the subscription disposes itself, so 0 is
        // never posted.
        mFreeTimeDispose = Observable.interval(0, 1, TimeUnit.SECONDS).subscribe {
            passTime.postValue(passTimeCount--)
            isCountDowning = true
            if (passTimeCount <= 0) {
                isCountDowning = false
                mFreeTimeDispose?.dispose()
            }
        }

    }

    val passTime: MutableLiveData<Long> by lazy { MutableLiveData<Long>() }

    /**
     * 停止倒计时
     */
    private fun stopFreeCountDown() {
        mFreeTimeDispose?.dispose()
    }

    /**
     * 个人最高纪录
     */
    fun getBestRecord() {
        handleResponse(
                service.bestRecord(),
                makeSubscriber<PassBestRecord> {
                    passBestRecord.value = it
                })
    }

    var offsetMap = HashMap<String/*linkType*/, Int/*offset*/>()

    /**
     * 关卡僵尸榜
     * @param type
     * @param isPull true时从头重新加载
     */
    fun getPassLevelRank(type: String, isPull: Boolean) {
        if (isPull) {
            // A pull restarts this type's list from offset 0; otherwise the request continues from
            // the offset built up so far.
            offsetMap[type] = 0
        }
        handleResponse(
                service.queryLevelRank(QueryPassRankForm(type, offsetMap[type] ?: 0)),
                makeSubscriber<RootListLiveData<PassRankBean>> {
                    // Each type's offset grows by the items received: offset 20 plus a page of 10
                    // gives 30 for the next request.
                    offsetMap[type] = (offsetMap[type] ?: 0) + it.list.size;
                    it.pull = isPull
                    rankListData.value = Pair(type, it)
                }.ifError { queryError.value = Pair(type, true) }
                        .withFinalCall {
                            finalState.value = Pair(type, true)
                        })

    }

    fun sendGiftStatistics(programId: Int, source: String) {
        // Missing gift fields are reported as empty strings; if no IStatistics service is found,
        // nothing is reported.
        LingMengService.getService(IStatistics::class.java)?.onExpend(mGiftName ?: "", mGiftAmount
                ?: "", source, mGiftCharge
                ?: "", programId.toString())
        // The gift fields are cleared after reporting even if no report was sent, so the next send
        // starts empty.
        clearGift()
    }

    fun clearGift() {
        mGiftName = null
        mGiftAmount = null
        mGiftCharge = null
    }
}
