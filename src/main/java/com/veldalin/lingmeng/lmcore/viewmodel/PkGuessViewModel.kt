/*
 * View model for a PK guessing feature: it loads the guess state for a program, submits a guess
 * with a coin amount, and counts down the seconds until guessing is sealed. queryGuessInfo
 * publishes the loaded result and, unless the PK has finished, starts sealedCountDown from its
 * sealedTtl. saveGuess re-queries on success, and on a CODE_SEALED error forces the countdown to
 * zero. sealedDisposable holds the one running timer: each new countdown disposes the previous
 * one, and onCleared disposes the last.
 */
package com.veldalin.lingmeng.lmcore.viewmodel

import androidx.lifecycle.MutableLiveData
import com.veldalin.lingmeng.common.basic.Requests
import com.veldalin.lingmeng.common.bean.ResponseError
import com.veldalin.lingmeng.common.bean.beans.GuessInfoResult
import com.veldalin.lingmeng.common.bean.beans.SinglePkGuessInfo
import com.veldalin.lingmeng.common.bean.beans.VoidResult
import com.veldalin.lingmeng.common.bean.form.PkGuessForm
import com.veldalin.lingmeng.common.bean.form.PkGuessQueryForm
import com.veldalin.lingmeng.common.commonviewmodel.BaseViewModel
import com.veldalin.lingmeng.common.net.requestservice.LiveRoomService
import com.veldalin.lingmeng.common.suger.handleResponse
import com.veldalin.lingmeng.common.utils.ToastUtils
import com.veldalin.lingmeng.lmcore.R
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

/**
 * 竞猜
 */
class PkGuessViewModel : BaseViewModel() {
    private val liveRoomService = Requests.create(LiveRoomService::class.java)

    val showSlider: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }
    val guessInfoResult: MutableLiveData<GuessInfoResult> by lazy { MutableLiveData<GuessInfoResult>() }
    val betInfo: MutableLiveData<SinglePkGuessInfo> by lazy { MutableLiveData<SinglePkGuessInfo>() }
    val guessState: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }
    val pkNum: MutableLiveData<Int> by lazy { MutableLiveData<Int>() }
    val regreshState: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }
    val darkState: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }
    var showGuessState: Boolean = true
    fun queryGuessInfo(programId: Int) {
        // Clears the old result before the request so observers do not keep showing stale data.
        guessInfoResult.postValue(null)
        liveRoomService.queryGuessInfo(PkGuessQueryForm(programId)).handleResponse(
                makeSubscriber<GuessInfoResult> {
                    guessInfoResult.value = it
                    // A null pkFinished counts as not finished, so the countdown still starts.
                    if (it.pkFinished != true)
                        sealedCountDown(it.sealedTtl)
                }.ifError { it.printStackTrace() }
                        .withSpecifiedCodes(501))
    }

    val countDownTime: MutableLiveData<Long> by lazy { MutableLiveData<Long>() }


    /**
     * 保存竞猜结果.
     */
    fun saveGuess(guessType: String, mecoins: Long, programId: Int) {
        liveRoomService.saveGuess(PkGuessForm(guessType, mecoins, programId)).handleResponse(makeSubscriber<VoidResult> {
            queryGuessInfo(programId)
            // The success toast is shown only on the first successful save of this view model's
            // lifetime.
            if (showGuessState) {
                ToastUtils.show(R.string.bet_success_attention)
                showGuessState = false
            }
            guessState.value = true

        }.ifError { e ->
            if (e is ResponseError) {
                ToastUtils.show(e.busiMessage)
                when (e.busiCode) {
                    CODE_SEALED -> {
                        // A null result skips the forced countdown as well as a finished one.
                        if (guessInfoResult.value?.pkFinished == false) {
                            sealedCountDown(0)
                        }

                    }
                }
            }
            e.printStackTrace()
        }
                .withSpecifiedCodes(501, CODE_SEALED))
    }

    var sealedDisposable: Disposable? = null
    fun sealedCountDown(count: Int) {
        sealedDisposable?.dispose()
        // Ticks 0, 1, 2, … each second and stops after count+1 ticks, so time runs from count down
        // to 0; for count 3 it emits 3, 2, 1, 0 at 0 s, 1 s, 2 s and 3 s, and for count 0 it emits
        // a single 0 at once.
        sealedDisposable = Observable.interval(0, 1, TimeUnit.SECONDS)
                .take(count.toLong() + 1)
                .subscribe({
                    val time = count.toLong() - it
                    // Writes the remaining seconds back into the current result object without
                    // posting it.
                    guessInfoResult.value?.sealedTtl = time.toInt()
                    countDownTime.postValue(time)
                    if (time == 0L) {
                        sealedDisposable?.dispose()
                        // A countdown that really ran reposts the same result at zero so observers
                        // re-read it; a forced zero countdown does not.
                        if (count != 0)
                            guessInfoResult.postValue(guessInfoResult.value)

                    }
                }, {
                    it.printStackTrace()
                })

    }

    /**
     * Stops the timer so it does not keep posting values after the view model is cleared.
     */
    override fun onCleared() {
        super.onCleared()
        sealedDisposable?.dispose()
    }

    companion object {
        /**
         * Business code that saveGuess handles, passed to withSpecifiedCodes together with 501.
         */
        const val CODE_SEALED = 1203
    }
}
