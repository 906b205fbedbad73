/*
 * Sends fans-group requests for a program through LiveRoomService and publishes each outcome to
 * LiveData fields for observers, and runs a one-second countdown. Each request wraps the program
 * id in a ProgramIdForm and hands handleResponse a subscriber whose success, error and final
 * callbacks fill those fields. The countdown state is shared with joinFansGroup: while it is
 * running, a successful join is marked free. onCleared stops the countdown timer.
 */
package com.veldalin.lingmeng.lmcore.viewmodel

import androidx.lifecycle.MutableLiveData
import com.veldalin.lingmeng.common.basic.Requests
import com.veldalin.lingmeng.common.bean.ResponseError
import com.veldalin.lingmeng.common.bean.beans.FansGroupV3ClockInfo
import com.veldalin.lingmeng.common.bean.beans.FansPrerogative
import com.veldalin.lingmeng.common.bean.beans.JoinFansResult
import com.veldalin.lingmeng.common.bean.form.ProgramIdForm
import com.veldalin.lingmeng.common.commonviewmodel.BaseViewModel
import com.veldalin.lingmeng.common.net.requestservice.LiveRoomService
import com.veldalin.lingmeng.common.suger.handleResponse
import com.veldalin.lingmeng.common.utils.BusiConstant
import com.veldalin.lingmeng.common.utils.ToastUtils
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

open class FansClubViewModel : BaseViewModel() {

    val dakaSuccess by lazy { MutableLiveData<Boolean>() }
    val clockInResult by lazy { MutableLiveData<FansGroupV3ClockInfo>() }
    val dakaFinalStatus by lazy { MutableLiveData<Boolean>() }
    val fansPrerogative by lazy { MutableLiveData<FansPrerogative>() }
    val freeTime by lazy { MutableLiveData<Long>() }
    val joinSuccess by lazy { MutableLiveData<JoinFansResult>() }
    val joinError by lazy { MutableLiveData<Throwable>() }
    val joinFinalStatus by lazy { MutableLiveData<Boolean>() }

    /**
     * Success sets dakaSuccess and clockInResult and shows a toast. Errors that are ResponseError
     * get no toast here, while any other error shows the network toast. The final callback sets
     * dakaFinalStatus whatever the outcome.
     */
    fun daka(programId: Int) {
        Requests.create(LiveRoomService::class.java)
                .clockIn(ProgramIdForm(programId))
                .handleResponse(makeSubscriber<FansGroupV3ClockInfo> {
                    dakaSuccess.value = true
                    clockInResult.value = it
                    ToastUtils.show("今日打卡完成")
                }.ifError {
                    if (it !is ResponseError) {
                        ToastUtils.show("网络出现了问题~")
                    }
                }
                .withFinalCall {
                    dakaFinalStatus.value = true
                }
        )
    }

    fun queryPrivilege(programId: Int) {
        Requests.create(LiveRoomService::class.java)
                .queryPrivilege(ProgramIdForm(programId))
                .handleResponse(makeSubscriber<FansPrerogative> {
                    // Uses postValue rather than value, so this success callback may run off the
                    // main thread.
                    fansPrerogative.postValue(it)
                }.ifError {
                    if (it !is ResponseError) {
                        ToastUtils.show("网络出现了问题~")
                    }
                }
        )
    }

    /**
     * Holds -1 until a countdown starts, then holds the next value to publish, which drops by one
     * each tick.
     */
    private var freeTimeCount: Long = -1
    private var isCountDowning = false
    private var mFreeTimeDispose: Disposable? = null//免费加入倒计时的Dispose

    //开始粉丝团免费加入的倒计时
    fun startFreeCountDown(count: Long) {
        // Counts of zero or below are ignored, and a countdown already running is not restarted.
        if (count <= 0) {
            return
        }
        if (isCountDowning) {
            return
        }
        logger.info("开始倒计时：$count")
        freeTimeCount = count
        mFreeTimeDispose?.dispose()
        // Emits at once and then every second. Each tick posts the current count and then
        // decrements it, so a count of 3 posts 3, 2 and 1 before the timer disposes itself. The
        // flag is only set on the first tick, so a second call made before that tick replaces the
        // timer.
        mFreeTimeDispose = io.reactivex.Observable.interval(0, 1, TimeUnit.SECONDS)
                .subscribe {
                    freeTime.postValue(freeTimeCount--)
                    isCountDowning = true
                    if (freeTimeCount <= 0) {
                        isCountDowning = false
                        mFreeTimeDispose?.dispose()
                    }
                }
    }

    //停止倒计时
    fun stopFreeCountDown() {
        // Resets the flag so that a later startFreeCountDown call is accepted.
        mFreeTimeDispose?.dispose()
        isCountDowning = false
    }

    fun joinFansGroup(programId: Int) {
        Requests.create(LiveRoomService::class.java)
                .joinFansGroup(ProgramIdForm(programId))
                .handleResponse(makeSubscriber<JoinFansResult> {
                    // A join that succeeds while the countdown runs has isFree set before it is
                    // published.
                    if (isCountDowning) {
                        it.isFree = true
                    }
                    joinSuccess.value = it
                }.ifError {
                    joinError.value = it
                }.withFinalCall {
                    joinFinalStatus.value = true
                }.withSpecifiedCodes(BusiConstant.ErrorCodes.BALENCE_NOT_ENOUGH)
        )
    }

    override fun onCleared() {
        super.onCleared()
        // Disposes the interval so it stops posting once the view model is cleared.
        stopFreeCountDown()
    }
}
