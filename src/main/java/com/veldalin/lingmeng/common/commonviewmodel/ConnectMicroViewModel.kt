/*
 * Runs a live room's connect-mic and PK flows: each method sends one LiveRoomService request and
 * writes its outcome into a LiveData that the room screens observe. Connect-mic goes micCreate,
 * then micAccept or micReject by mic id, then micFinish. PK goes createPk, then acceptPk or
 * rejectPk, then finishPk or the end of the startPKTimer countdown, and both of those set finish.
 * micCreate and createPk share createFinalState, and one countdown is kept at a time.
 */
package com.veldalin.lingmeng.common.commonviewmodel

import androidx.lifecycle.MutableLiveData
import com.veldalin.lingmeng.common.basic.Requests
import com.veldalin.lingmeng.common.bean.ResponseError
import com.veldalin.lingmeng.common.bean.beans.AnchorBasicInfo
import com.veldalin.lingmeng.common.bean.beans.CreatePKInfoBean
import com.veldalin.lingmeng.common.bean.beans.MicOperateBean
import com.veldalin.lingmeng.common.bean.beans.MicroSettingInfo
import com.veldalin.lingmeng.common.bean.beans.PKCreateEvent
import com.veldalin.lingmeng.common.bean.beans.PkLeftTimeBean
import com.veldalin.lingmeng.common.bean.beans.QueryMicInfo
import com.veldalin.lingmeng.common.bean.beans.SinglePkRecord
import com.veldalin.lingmeng.common.bean.beans.VoidResult
import com.veldalin.lingmeng.common.bean.form.AcceptPkForm
import com.veldalin.lingmeng.common.bean.form.CreatePkForm
import com.veldalin.lingmeng.common.bean.form.LiveForm
import com.veldalin.lingmeng.common.bean.form.ProgramIdForm
import com.veldalin.lingmeng.common.bean.form.RejectPkForm
import com.veldalin.lingmeng.common.bean.form.RoomMicCreateForm
import com.veldalin.lingmeng.common.bean.form.RoomMicIdForm
import com.veldalin.lingmeng.common.bean.form.SessionForm
import com.veldalin.lingmeng.common.net.requestservice.LiveRoomService
import com.veldalin.lingmeng.common.suger.handleResponse
import com.veldalin.lingmeng.common.utils.ToastUtils
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

/**
 * 主播连麦和PK：发起、确认、拒绝、结束，以及PK倒计时。作用域是直播间的Activity。
 */
class ConnectMicroViewModel : BaseViewModel() {

    /**
     * Built on the first request, so a ViewModel that never calls the server never creates the
     * service.
     */
    private val mLiveService by lazy { Requests.create(LiveRoomService::class.java) }

    /**
     * The only running countdown; startPKTimer disposes the previous one before replacing it, so
     * two never write pkFinishTime at once.
     */
    private var mPkTimerDisposable: Disposable? = null

    //--- 连麦 ---//
    /** 连麦规则地址 */
    var microRule: String? = null
    val queryMicData by lazy { MutableLiveData<QueryMicInfo>() }
    val createConnectShow by lazy { MutableLiveData<Boolean>() }
    val createState by lazy { MutableLiveData<Boolean>() }
    val inMicro by lazy { MutableLiveData<Boolean>() }
    val notarizeShowState by lazy { MutableLiveData<Boolean>() }
    val notarizeShowData by lazy { MutableLiveData<MicOperateBean>() }
    val acceptState by lazy { MutableLiveData<Boolean>() }
    val acceptFinalState by lazy { MutableLiveData<Boolean>() }

    //--- PK ---//
    val pkData by lazy { MutableLiveData<CreatePKInfoBean>() }
    val pkLeftBean by lazy { MutableLiveData<PkLeftTimeBean>() }
    val pkRecordData by lazy { MutableLiveData<List<SinglePkRecord>>() }
    val showEmptyRecord by lazy { MutableLiveData<Boolean>() }
    val inviteAnchorList by lazy { MutableLiveData<List<AnchorBasicInfo>>() }
    val createPkShow by lazy { MutableLiveData<Boolean>() }
    val createPkState by lazy { MutableLiveData<Boolean>() }
    val inPk by lazy { MutableLiveData<Boolean>() }
    val notarizePKShowState by lazy { MutableLiveData<Boolean>() }
    val notarizePKShowData by lazy { MutableLiveData<PKCreateEvent>() }
    val acceptPKState by lazy { MutableLiveData<Boolean>() }
    val acceptPKFinalState by lazy { MutableLiveData<Boolean>() }

    /** PK结束的倒计时(秒) */
    val pkFinishTime by lazy { MutableLiveData<Long>() }

    /** PK已结束 */
    val finish by lazy { MutableLiveData<Boolean>() }

    /** 发起(连麦或PK)的请求已结束，按钮可以再次点击 */
    val createFinalState by lazy { MutableLiveData<Boolean>() }

    /** 搜索选中的主播 */
    val anchorData by lazy { MutableLiveData<AnchorBasicInfo>() }

    fun micSettings() {
        // microRule is a plain field, not LiveData: readers see null until this succeeds and get
        // no notice when it changes.
        mLiveService.micSettings(SessionForm()).handleResponse(makeSubscriber<MicroSettingInfo> {
            microRule = it.micRuleUrl
        })
    }

    fun queryMicInfo(programId: Int) {
        mLiveService.queryMicInfo(ProgramIdForm(programId)).handleResponse(makeSubscriber<QueryMicInfo> {
            queryMicData.value = it
        })
    }

    /**
     * 发起连麦：count 是连麦人数，programIds 是被邀请的直播间，逗号分隔
     */
    fun micCreate(count: Int, programIds: String) {
        // Only a ResponseError gets a toast, with its business message. createFinalState is shared
        // with createPk, so its observer can't tell which request ended.
        mLiveService.micCreate(RoomMicCreateForm(count, programIds)).handleResponse(makeSubscriber<VoidResult> {
            createState.value = true
        }.ifError {
            if (it is ResponseError) ToastUtils.show(it.busiMessage)
        }.withFinalCall {
            createFinalState.value = true
        })
    }

    fun micAccept(micId: Long) {
        // No ifError block is attached, so a failure leaves acceptState untouched and adds no
        // toast here.
        mLiveService.micAccept(RoomMicIdForm(micId)).handleResponse(makeSubscriber<VoidResult> {
            acceptState.value = true
        }.withFinalCall {
            acceptFinalState.value = true
        })
    }

    fun micReject(micId: Long) {
        mLiveService.micReject(RoomMicIdForm(micId)).handleResponse(makeSubscriber<VoidResult> {})
    }

    fun micFinish(programId: Int) {
        mLiveService.micFinish(ProgramIdForm(programId)).handleResponse(makeSubscriber<VoidResult> {
            inMicro.value = false
        })
    }

    fun getMyPkOrCreate(form: LiveForm) {
        mLiveService.getMyPkOrCreate(form).handleResponse(makeSubscriber<CreatePKInfoBean> {
            pkData.value = it
        })
    }

    fun getPkLeftTime(programId: Int) {
        mLiveService.pkLeftTime(ProgramIdForm(programId)).handleResponse(makeSubscriber<PkLeftTimeBean> {
            pkLeftBean.value = it
        })
    }

    /** 最近的PK记录 */
    fun getPkRecord() {
        mLiveService.latelyHis().handleResponse(makeSubscriber<List<SinglePkRecord>> {
            pkRecordData.value = it
            // Empty and failed results both raise showEmptyRecord; a non-empty list does not set
            // it back to false, and an error leaves pkRecordData at its previous value.
            if (it.isEmpty()) {
                showEmptyRecord.value = true
            }
        }.ifError {
            showEmptyRecord.value = true
        })
    }

    fun createPk(form: CreatePkForm) {
        mLiveService.create(form).handleResponse(makeSubscriber<VoidResult> {
            createPkState.value = true
        }.ifError {
            if (it is ResponseError) ToastUtils.show(it.busiMessage)
        }.withFinalCall {
            createFinalState.value = true
        })
    }

    fun acceptPk(pkId: Int) {
        mLiveService.accept(AcceptPkForm(pkId = pkId)).handleResponse(makeSubscriber<VoidResult> {
            acceptPKState.value = true
        }.withFinalCall {
            acceptPKFinalState.value = true
        })
    }

    fun rejectPk(pkId: Int) {
        mLiveService.reject(RejectPkForm(pkId)).handleResponse(makeSubscriber<VoidResult> {})
    }

    /** 挂断PK */
    fun finishPk() {
        mLiveService.finishPk().handleResponse(makeSubscriber<VoidResult> {
            // Disposing the countdown skips its completion handler, so finish is set once here
            // rather than again by the timer.
            stopPKTimer()
            inPk.value = false
            finish.value = true
        })
    }

    /**
     * PK结束倒计时：closeTime 秒后 PK 自动结束
     */
    fun startPKTimer(closeTime: Long) {
        // Disposing first makes a repeat call restart the countdown instead of running two.
        mPkTimerDisposable?.dispose()
        // interval ticks 0, 1, 2… each second, starting at once. take keeps closeTime + 1 ticks
        // and map turns them into seconds left, so closeTime 3 gives 3, 2, 1, 0 and then
        // completion. closeTime must not be negative, since take rejects a negative count.
        mPkTimerDisposable = Observable.interval(0, 1, TimeUnit.SECONDS)
                .take(closeTime + 1)
                .map { closeTime - it }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // observeOn puts this on the main thread, as interval ticks on the computation
                    // scheduler and setValue throws off the main thread.
                    pkFinishTime.value = it
                }, {
                    it.printStackTrace()
                }, {
                    // Natural completion clears the shown time and reports the PK as finished,
                    // with no server call.
                    pkFinishTime.value = null
                    finish.value = true
                })
    }

    private fun stopPKTimer() {
        mPkTimerDisposable?.dispose()
        // Cleared here because a disposed countdown never reaches the completion handler that
        // would clear it.
        pkFinishTime.value = null
    }

    override fun onCleared() {
        super.onCleared()
        // Stops the countdown when this ViewModel is cleared, so no tick writes to LiveData
        // afterwards.
        mPkTimerDisposable?.dispose()
    }
}
