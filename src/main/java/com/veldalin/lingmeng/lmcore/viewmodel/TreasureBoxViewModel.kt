/*
 * Runs an online treasure-box screen: it loads box info, claims rewards by code and keeps
 * one-second RxJava timers whose values reach observers through LiveData. queryOnlineTreasure
 * publishes the info and, unless first is true, restarts the main countdown from the largest
 * positive ttl. saveOnlineTreasure publishes the award, closes the box when the task is finished,
 * and re-queries in its final call. When the countdown ends or rewards are already claimable, an
 * open-ended timer records elapsed seconds. A separate theme countdown runs on its own, and
 * onCleared disposes all timers.
 */
package com.veldalin.lingmeng.lmcore.viewmodel

import androidx.lifecycle.MutableLiveData
import com.veldalin.lingmeng.common.basic.Requests
import com.veldalin.lingmeng.common.bean.beans.TreasureAward
import com.veldalin.lingmeng.common.bean.beans.TreasureBoxInfo
import com.veldalin.lingmeng.common.bean.form.TreasureBoxForm
import com.veldalin.lingmeng.common.commonviewmodel.BaseViewModel
import com.veldalin.lingmeng.common.net.requestservice.UserService
import com.veldalin.lingmeng.common.suger.handleResponse
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

class TreasureBoxViewModel : BaseViewModel() {
    private val service: UserService =
        Requests.create(UserService::class.java)
    val mTreasureBoxInfo: MutableLiveData<TreasureBoxInfo> by lazy { MutableLiveData<TreasureBoxInfo>() }
    val mTreasureBoxAward: MutableLiveData<TreasureAward> by lazy { MutableLiveData<TreasureAward>() }
    val getAwardError: MutableLiveData<Throwable> by lazy { MutableLiveData<Throwable>() }
    val mDetailError: MutableLiveData<Throwable> by lazy { MutableLiveData<Throwable>() }
    val treasureTime: MutableLiveData<Pair<Long, Int>> by lazy { MutableLiveData<Pair<Long,Int>>() }
    val treasureClose : MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }
    val themeTreasureTime : MutableLiveData<Long> by lazy { MutableLiveData<Long>() }

    private var mTimeDispose: Disposable? = null
    private var mThemeTimeDispose: Disposable? = null
    private var timeCount: Long = -1L
    private var themeTimeCount: Long = -1L
    /**
     * Latest remaining seconds of the main countdown; stays 0 until that countdown has ticked.
     */
    private var curCount = 0L
    private var mNextTreasureDisposable: Disposable? = null

    private var mCurrentTimeForNextTreasure: Long = 0
    fun getService(): UserService {
        return service
    }

    /**
     * @param first 为true时只更新数据，不重新开始倒计时
     */
    fun queryOnlineTreasure(first: Boolean = false) {
        service.onlineTreasure()
            .handleResponse(
                makeSubscriber<TreasureBoxInfo> {
                    mTreasureBoxInfo.value = it
                    if (first) {
                        // First mode only patches the first entry with a positive ttl to the live
                        // timer value, so the shown info matches the running countdown without
                        // restarting it.
                        val nextTreasureCd = it.treasureList.firstOrNull { entry -> entry.ttl > 0 }
                        if (curCount > 0 && nextTreasureCd != null) {
                            //如果存在定时器说明已经走过一次了，以定时器时间为准，否则要取一次定时器时间
                            nextTreasureCd.ttl = curCount
                        }
                    } else {
                        var ttl: Long = 0
                        // Example: ttls 0, 30 and 120 give 120; with no positive ttl it stays 0
                        // and startCountDown goes straight to the claimable loop.
                        for (entry in it.treasureList) {
                            if (entry.ttl > 0 && ttl < entry.ttl) {
                                //取所有里面最大的cd
                                ttl = entry.ttl
                            }
                        }
                        startCountDown(ttl, it.receiveNum)
                    }

                }.ifError {
                    mDetailError.value = it
                }.withSpecifiedCodes(501)
            )

    }

    fun saveOnlineTreasure(code: String) {
        service.saveOnlineTreasure(TreasureBoxForm(code))
            .handleResponse(
                makeSubscriber<TreasureAward> {
                    mTreasureBoxAward.value = it
                    if (it.taskFinished) {
                        treasureClose.value = true
                    }
                }.ifError {
                    getAwardError.value = it
                }.withFinalCall {
                    queryOnlineTreasure()
                }.withSpecifiedCodes(501)
            )
    }


    fun startCountDown(ttl: Long, count: Int) {
        // Dropping the old subscription keeps a single main countdown posting to treasureTime.
        mTimeDispose?.dispose()
        // Pending rewards skip the countdown: one (0, count) pair is posted and the
        // elapsed-seconds loop starts.
        if (count > 0) {
            // 倒计时为0 即可以领取
            startCountWhenCanReceive()
            treasureTime.postValue(Pair(0L,count))
            return
        }

        if (ttl <= 0) {
            //倒计时已经为0说明已经可以领取了
            startCountWhenCanReceive()
            return
        }

        timeCount = ttl

        mTimeDispose = Observable
            //间隔1s
            .intervalRange(1, ttl, 0, 1, TimeUnit.SECONDS)
            .subscribe {
                curCount = timeCount - it
                // Reaching zero means one more reward is claimable, so count + 1 is posted.
                if (curCount == 0L) {
                    //倒计时结束，开始loop
                    startCountWhenCanReceive()
                    treasureTime.postValue(Pair(curCount,count + 1))
                }else {
                    // Pair<当前倒计时, 可领取数>
                    treasureTime.postValue(Pair(curCount,count))
                }
            }
    }

    fun getMCurrentTimeForNextTreasure(): Long {
        return mCurrentTimeForNextTreasure
    }

    fun setMCurrentTimeForNextTreasure(mCurrentTimeForNextTreasure: Long) {
        this.mCurrentTimeForNextTreasure = mCurrentTimeForNextTreasure
    }

    private fun startCountWhenCanReceive() {
        mNextTreasureDisposable?.dispose()
        // interval starts at 0 immediately and never completes, so this loop runs until it is
        // restarted or cleared.
        mNextTreasureDisposable = Observable
            .interval(0, 1, TimeUnit.SECONDS)
            .subscribe({
                //记录从可领取开始经过的秒数
                setMCurrentTimeForNextTreasure(it)
            }, {

            })

    }

    fun startThemeCountDown(ttl: Long) {
        mThemeTimeDispose?.dispose()

        themeTimeCount = ttl

        mThemeTimeDispose = Observable
            //间隔1s
            .intervalRange(1, ttl, 0, 1, TimeUnit.SECONDS)
            .subscribe {
                // This local curCount shadows the field, so theme ticks leave the main countdown
                // state untouched; ttl 5 posts 4 down to 0.
                val curCount = ttl - it
                themeTreasureTime.postValue(curCount)
            }

    }

    /**
     * Stops only the theme timer; the main countdown and the claimable loop keep running.
     */
    fun closeThemeCd() {
        mThemeTimeDispose?.dispose()
    }

    /**
     * 清除定时器等
     */
    private fun clearCountDown() {
        mTimeDispose?.dispose()
        mThemeTimeDispose?.dispose()
        mNextTreasureDisposable?.dispose()
    }

    /**
     * Disposing here stops every timer from posting after the ViewModel is cleared.
     */
    override fun onCleared() {
        super.onCleared()
        clearCountDown()
    }

}
