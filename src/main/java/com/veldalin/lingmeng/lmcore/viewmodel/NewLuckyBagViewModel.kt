/*
 * Loads lucky-bag state, claims its award, and runs a local countdown that re-queries the bag when
 * it runs out. After a successful claim, getAwards reloads the bag through queryData.
 * startCountDown, stopCountDown and onCleared share the timer's Disposable, so each of them ends
 * any running timer.
 */
package com.veldalin.lingmeng.lmcore.viewmodel

import androidx.lifecycle.MutableLiveData
import com.veldalin.lingmeng.common.basic.Requests
import com.veldalin.lingmeng.common.bean.ResponseError
import com.veldalin.lingmeng.common.bean.beans.LuckgBagAwardInfo
import com.veldalin.lingmeng.common.bean.beans.LuckyBagInfo
import com.veldalin.lingmeng.common.commonviewmodel.BaseViewModel
import com.veldalin.lingmeng.common.net.requestservice.LiveRoomService
import com.veldalin.lingmeng.common.suger.handleResponse
import com.veldalin.lingmeng.common.utils.ToastUtils
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit
import io.reactivex.Observable

class NewLuckyBagViewModel : BaseViewModel() {

    /**
     * onSubscribe sets this field, so it refers to the most recently started timer.
     */
    private var mDisposable: Disposable? = null
    val result: MutableLiveData<LuckyBagInfo> by lazy { MutableLiveData<LuckyBagInfo>() }
    val awardResult: MutableLiveData<LuckgBagAwardInfo> by lazy { MutableLiveData<LuckgBagAwardInfo>() }
    val finalStatus: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }
    val countDown: MutableLiveData<Long> by lazy { MutableLiveData<Long>() }

    /**
     * This counts ticks since the last countDown post, and starting a new countdown does not reset
     * it.
     */
    private var startCount = 0L
    private var time = 0L

    fun queryData() {
        val observable = Requests
            .create(LiveRoomService::class.java)
            .queryLuckyBag()
        // Only non-ResponseError failures show a toast; this block does nothing for a
        // ResponseError.
        val subscribe = makeSubscriber<LuckyBagInfo> { result.value = it }
            .ifError { if (it !is ResponseError) ToastUtils.show("网络异常，请重试~！") }
            .withFinalCall { finalStatus.value = true }
        handleResponse(observable, subscribe)
    }

    fun getAwards() {
        val observable = Requests
            .create(LiveRoomService::class.java)
            .getLuckyBag()
        // After a claim succeeds, the bag info is reloaded so that result shows the state after
        // the claim.
        val subscribe = makeSubscriber<LuckgBagAwardInfo> {
                awardResult.value = it
                queryData()
            }
            .ifError { if (it !is ResponseError) ToastUtils.show("网络异常，请重试~！") }
            .withFinalCall { finalStatus.value = true }
        handleResponse(observable, subscribe)
    }

    fun startCountDown(tt: Long) {
        // Any earlier timer is disposed first, so two timers never decrement time together.
        mDisposable?.dispose()
        // A start value of zero or less is posted as it is, and no timer starts.
        if (tt <= 0) {
            countDown.postValue(tt)
            return
        }
        time = tt
        // The interval ticks every millisecond with no initial delay, and observeOn runs onNext on
        // the main thread, where time and startCount change.
        Observable.interval(0, 1, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<Long> {

                    override fun onNext(t: Long) {
                        time--
                        startCount++
                        //标识倒计时结束
                        if (time <= 0) {
                            // Example with tt = 100 and startCount at 0: ticks 24, 48, 72 and 96
                            // post 76, 52, 28 and 4. At tick 100 time reaches 0, the timer stops
                            // and queryData runs, with no post of 0.
                            mDisposable?.dispose()
                            queryData()
                        }
                        // Posting only on every 24th tick limits how often countDown is updated.
                        if (startCount >= 24) {
                            countDown.postValue(time)
                            startCount = 0
                        }
                    }

                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                    }

                    override fun onComplete() {
                        mDisposable?.dispose()
                    }

                    override fun onSubscribe(d: Disposable) {
                        this@NewLuckyBagViewModel.mDisposable = d
                    }
                })
    }

    fun stopCountDown() {
        mDisposable?.dispose()
    }

    override fun onCleared() {
        super.onCleared()
        mDisposable?.dispose()
    }
}
