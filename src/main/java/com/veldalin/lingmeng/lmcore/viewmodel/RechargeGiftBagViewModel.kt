/*
 * Fetches recharge gift bag info and runs two independent one-second countdowns, one for the gift
 * bag and one for a recommend card, each published through its own LiveData. Each timer changes
 * the object its LiveData holds in place, lowering leftSeconds and reposting it until it reaches
 * zero. A fetched response resyncs the gift bag countdown only if one has already been started,
 * and onCleared stops both timers through clear.
 */
package com.veldalin.lingmeng.lmcore.viewmodel

import androidx.lifecycle.MutableLiveData

import com.veldalin.lingmeng.common.basic.Requests
import com.veldalin.lingmeng.common.bean.beans.RechargeGiftBagInfo
import com.veldalin.lingmeng.common.bean.beans.RechargeGiftBagItemInfo
import com.veldalin.lingmeng.common.bean.beans.RechargeGiftBagVO
import com.veldalin.lingmeng.common.bean.beans.RecomCardInfo
import com.veldalin.lingmeng.common.commonviewmodel.BaseViewModel
import com.veldalin.lingmeng.common.net.requestservice.LiveRoomService
import com.veldalin.lingmeng.common.suger.handleResponse

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

/**
 * 充值礼包
 */
class RechargeGiftBagViewModel : BaseViewModel() {
    val result by lazy {
        MutableLiveData<RechargeGiftBagInfo>()
    }
    val rechargeGiftBagCountDown by lazy {
        MutableLiveData<RechargeGiftBagVO>()
    }
    val recommendCardCountDown by lazy {
        MutableLiveData<RecomCardInfo>()
    }
    private var mRechargeGiftBagDispose: Disposable? = null
    private var mRecommendCardDispose: Disposable? = null
    var mSelResult: RechargeGiftBagItemInfo? = null  //选择第几个giftBagItem

    fun queryRechargeGiftBagInfo() {
        handleResponse(
            Requests.create(
                LiveRoomService::class.java
            ).queryRechargeGiftBagInfo(
            ), makeSubscriber<RechargeGiftBagInfo> {
                result.value = it
                // If no countdown has been started, the response only fills result. Otherwise its
                // leftSeconds overwrite the held value and the timer restarts from there.
                rechargeGiftBagCountDown.value?.let { info ->
                    info.leftSeconds = it.leftSeconds
                    startRechargeGiftBagCountDown(info)
                }
            }
        )
    }

    fun startRechargeGiftBagCountDown(info: RechargeGiftBagVO) {
        // Posted before the early return, so a value that has already expired still reaches
        // observers.
        rechargeGiftBagCountDown.postValue(info)
        // Disposing first keeps a restart from leaving two timers ticking the same value.
        mRechargeGiftBagDispose?.dispose()
        if (info.leftSeconds <= 0) return
        mRechargeGiftBagDispose = Observable.interval(1, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread()).subscribe {
                // Ticks change the object the LiveData currently holds, not the info argument. For
                // leftSeconds 3, the ticks post 2, 1 and 0, and then the timer disposes itself.
                rechargeGiftBagCountDown.value?.apply {
                    leftSeconds -= 1
                    rechargeGiftBagCountDown.postValue(this)
                    if (leftSeconds <= 0) mRechargeGiftBagDispose?.dispose()
                }
            }
    }

    fun stopRechargeGiftBagCountDown() {
        mRechargeGiftBagDispose?.dispose()
    }

    fun startRecommendCardCountDown(info: RecomCardInfo) {
        // Same pattern as the gift bag timer: post the value, cancel any earlier timer, skip a
        // non-positive leftSeconds, then tick on the main thread.
        recommendCardCountDown.postValue(info)
        mRecommendCardDispose?.dispose()
        if (info.leftSeconds <= 0) return
        mRecommendCardDispose = Observable.interval(1, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread()).subscribe {
                recommendCardCountDown.value?.apply {
                    leftSeconds -= 1
                    recommendCardCountDown.postValue(this)
                    if (leftSeconds <= 0) mRecommendCardDispose?.dispose()
                }
            }
    }

    fun stopRecommendCardCountDown() {
        mRecommendCardDispose?.dispose()
    }

    /**
     * Stops both countdowns without clearing their LiveData, so observers keep the last posted
     * seconds.
     */
    fun clear() {
        stopRechargeGiftBagCountDown()
        stopRecommendCardCountDown()
    }

    override fun onCleared() {
        super.onCleared()
        clear()
    }
}
