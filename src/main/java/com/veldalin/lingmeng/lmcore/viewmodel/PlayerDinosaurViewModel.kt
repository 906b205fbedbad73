/*
 * Drives the dinosaur secret-area panel: getSecretAreaInfo loads a period's state into
 * secretAreaResult. If that period has been drawn, it starts a one-second countdown; if the game
 * is still running, it starts five-second progress polling instead. The countdown changes the held
 * DinosaurSecretAreaInfo in place. About three seconds after the countdown reaches zero, it
 * re-fetches the same program and flags a gift refresh for the next successful load. clearSecret
 * and onCleared stop both timers.
 */
package com.veldalin.lingmeng.lmcore.viewmodel

import androidx.lifecycle.MutableLiveData

import com.veldalin.lingmeng.common.basic.Requests
import com.veldalin.lingmeng.common.bean.TplBean
import com.veldalin.lingmeng.common.bean.beans.DinosaurSecretAreaInfo
import com.veldalin.lingmeng.common.bean.beans.DinosaurSecretAreaProgramInfo
import com.veldalin.lingmeng.common.bean.beans.EggHitSumResultSerial
import com.veldalin.lingmeng.common.bean.form.EggResultForm
import com.veldalin.lingmeng.common.commonviewmodel.BaseViewModel
import com.veldalin.lingmeng.common.suger.handleResponse
import com.veldalin.lingmeng.lmcore.controllers.live.game.dinosaur.service.DinosaurEggService

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

class PlayerDinosaurViewModel : BaseViewModel() {
    val eggResultDismiss:MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }
    /**
     * 砸蛋
     * 文本广播类型
     */
    val eggMessage:MutableLiveData<MutableList<TplBean?>> by lazy { MutableLiveData<MutableList<TplBean?>>() }
    /**
     * 警车
     * 文本广播类型
     */
    val carMessage:MutableLiveData<MutableList<TplBean?>> by lazy { MutableLiveData<MutableList<TplBean?>>() }
    //密室数据
    val secretAreaResult:MutableLiveData<DinosaurSecretAreaInfo> by lazy { MutableLiveData<DinosaurSecretAreaInfo>() }
    val secretAreaTime:MutableLiveData<DinosaurSecretAreaInfo> by lazy { MutableLiveData<DinosaurSecretAreaInfo>() }
    val secretAreaNotice:MutableLiveData<DinosaurSecretAreaProgramInfo> by lazy { MutableLiveData<DinosaurSecretAreaProgramInfo>() }
    val noticeRefreshGift:MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }
    val showEggResultDialog:MutableLiveData<EggHitSumResultSerial> by lazy { MutableLiveData<EggHitSumResultSerial>() }
    /**
     * True while a secretInfo request is in flight, so only one fetch runs at a time; both the
     * success and the error callbacks reset it.
     */
    private var mIsRefresh: Boolean = false
    /**
     * Remembered so that the countdown can re-fetch the same program when it expires.
     */
    private var mProgramId: Int? = null
    private var mSecretDispose: Disposable? = null
    /**
     * Set by the countdown on expiry and read by the next successful fetch, which then emits
     * noticeRefreshGift once and clears the flag.
     */
    private var mPlanRefresh: Boolean = false//密室期数已过等待刷新

    /**
     * 密室数据
     */
    fun getSecretAreaInfo(programId:Int) {
        // Any call made while a fetch is running is dropped, including a re-fetch started by the
        // countdown.
        if (mIsRefresh) {
            return
        }
        mIsRefresh = true
        mProgramId = programId
        Requests.create(DinosaurEggService::class.java).secretInfo(EggResultForm(programId))
                .handleResponse(
                        makeSubscriber<DinosaurSecretAreaInfo> {
                            mIsRefresh = false
                            secretAreaResult.value = it
                            // Once the draw is open, only the countdown runs: progress polling
                            // stops and any pending post-draw gift refresh is dropped here, so
                            // the gift panel reloads only when a not yet opened period arrives.
                            if (it.opened == true) {//如果返回已开奖数据
                                startCountDown()//开始倒计时
                                mPlanRefresh = false
                                stopGetSecretAreaProgressInfo()
                            } else {
                                // For a period not yet drawn, any countdown left from an earlier
                                // period is stopped, and progress polling starts only while the
                                // game is active.
                                mSecretDispose?.dispose()
                                if (it.gameEff) {
                                    startGetSecretAreaProgressInfo()
                                }
                            }
                            if (it.openPrograms != null) {
                                secretAreaNotice.value = it.openPrograms
                                // Clearing right after emitting makes the notice one-shot:
                                // observers that are active now receive it, while observers that
                                // attach later only see null.
                                secretAreaNotice.value = null
                            }
                            if (mPlanRefresh) {
                                noticeRefreshGift.value = true
                                mPlanRefresh = false
                            }
                        }
                        .ifError {
                            mIsRefresh = false
                            // A placeholder with gameEff false tells observers that the area is
                            // unavailable, and both timers are stopped.
                            secretAreaResult.value = DinosaurSecretAreaInfo().apply { gameEff = false }
                            mSecretDispose?.dispose()
                            stopGetSecretAreaProgressInfo()
                        }
                )
    }
    /**
     * 密室开始倒计时
     */
    private fun startCountDown() {
        // Disposing the previous ticker first keeps only one countdown running, even if this
        // method is called again.
        mSecretDispose?.dispose()
        mSecretDispose = Observable.interval(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    val eggResult = secretAreaResult.value
                    if (eggResult != null) {
                        // This mutates the very object held by secretAreaResult, so secretAreaTime
                        // and secretAreaResult share one instance.
                        eggResult.leftTime--
                        secretAreaTime.postValue(eggResult)
                        // Example: with leftTime 1, four ticks give 0, -1, -2 and then -3; the
                        // fourth tick stops the timer and re-fetches, which leaves about three
                        // seconds of grace past zero.
                        if (eggResult.leftTime < -2) {
                            mPlanRefresh = true
                            mSecretDispose?.dispose()
                            mProgramId?.let { getSecretAreaInfo(it) }
                        }
                    }
                }
    }

    private var mSecretProgressDispose: Disposable? = null
    /**
     * 开始请求密室进度条数据
     */
    fun startGetSecretAreaProgressInfo() {
        stopGetSecretAreaProgressInfo()
        // The first progress request comes after five seconds and then one follows every five
        // seconds, until the period is drawn, the game stops being active or the result is
        // cleared.
        mSecretProgressDispose =
                Observable.interval(5, 5, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread())
                        .subscribe {
                            val eggResult = secretAreaResult.value
                            if (eggResult != null) {
                                if (eggResult.gameEff
                                        && eggResult.opened != true
                                        ) {

                                    Requests.create(DinosaurEggService::class.java)
                                            .secretProcessInfo()
                                            .handleResponse(
                                                    makeSubscriber<DinosaurSecretAreaInfo> {
                                                        val tmp = secretAreaResult.value
                                                        // The state is checked again because the period may
                                                        // have been drawn or cleared while the request ran.
                                                        // Only the two counters are copied, and setting the
                                                        // same object again notifies observers.
                                                        if (tmp != null && tmp.gameEff && tmp.opened != true) {
                                                            tmp.needCount = it.needCount
                                                            tmp.totalCount = it.totalCount
                                                            secretAreaResult.value = tmp
                                                        } else {
                                                            stopGetSecretAreaProgressInfo()
                                                        }
                                                    }
                                            )
                                } else {
                                    stopGetSecretAreaProgressInfo()
                                }
                            }
                        }

    }

    /**
     * 停止请求密室进度条数据
     */
    fun stopGetSecretAreaProgressInfo() {
        mSecretProgressDispose?.dispose()
    }
    /**
     * 退出则清空
     */
    fun clearSecret() {
        // Nulling these values means that the countdown and polling ticks, if any still fire, find
        // no result and do nothing.
        secretAreaResult.value = null
        secretAreaTime.value = null
        secretAreaNotice.value = null
        mSecretDispose?.dispose()
        stopGetSecretAreaProgressInfo()
    }


    /**
     * Stops the countdown and the polling when the ViewModel is cleared, so that neither keeps
     * running.
     */
    override fun onCleared() {
        super.onCleared()
        clearSecret()
    }
}
