/*
 * Backs a month card screen with LiveData: each request method calls one UserService endpoint
 * through handleResponse and publishes the parsed bean to its own LiveData field, while failures
 * show a toast. Lotto and replace failures that carry a ResponseError pass its busiCode to
 * refreshPage, which may re-run queryUserCardsInfo to refetch card data. A separate countdown
 * built on an RxJava interval posts remaining seconds to timeResult. Its Disposable and counter
 * are shared by startCountDown and stopCountDown, and onCleared stops it.
 */
package com.veldalin.lingmeng.lmcore.viewmodel

import androidx.lifecycle.MutableLiveData

import com.veldalin.lingmeng.common.basic.Requests
import com.veldalin.lingmeng.common.bean.ResponseError
import com.veldalin.lingmeng.common.bean.beans.NewMonthCardInfo
import com.veldalin.lingmeng.common.bean.beans.NewMonthCardPrivilege
import com.veldalin.lingmeng.common.bean.beans.NewMonthLottoAward
import com.veldalin.lingmeng.common.bean.beans.NewMonthRecharge
import com.veldalin.lingmeng.common.bean.beans.NewMonthReplace
import com.veldalin.lingmeng.common.commonviewmodel.BaseViewModel
import com.veldalin.lingmeng.common.net.requestservice.UserService
import com.veldalin.lingmeng.common.suger.handleResponse
import com.veldalin.lingmeng.common.utils.ToastUtils

import io.reactivex.Observable
import io.reactivex.disposables.Disposable

import java.util.ArrayList
import java.util.concurrent.TimeUnit

class NewMonthCardViewModel : BaseViewModel(){

    val result by lazy { MutableLiveData<NewMonthCardInfo>() }
    val privilegeResult by lazy { MutableLiveData<ArrayList<NewMonthCardPrivilege>>() }
    val rechargeResult by lazy { MutableLiveData<NewMonthRecharge>() }
    val lottoResult by lazy { MutableLiveData<NewMonthLottoAward>() }
    val repalceResult by lazy { MutableLiveData<NewMonthReplace>() }
    val timeResult by lazy { MutableLiveData<Long>() }
    val errorStatus by lazy { MutableLiveData<Boolean>() }
    //请求结束回调
    val finalStatus by lazy { MutableLiveData<Boolean>() }
    //抽奖失败回调
    val errorLottoStatus by lazy { MutableLiveData<Boolean>() }

    /**
     * Only one countdown subscription is kept, so starting a new one disposes the previous one.
     */
    private var mLottoTimeDispose: Disposable? = null
    private var mLottoTime: Long = 0

    fun queryUserCardsInfo() {
        handleResponse(Requests.create(UserService::class.java).queryNewMonthCardsInfo(),
                makeSubscriber<NewMonthCardInfo> {
                    // privilegeResult is filled from the same response, so both observers get
                    // matching data.
                    result.value = it
                    privilegeResult.value = it.privilegeList
                }.ifError {
                    // Only non-ResponseError failures are toasted here as network errors. Business
                    // errors stay silent.
                    if (it !is ResponseError) {
                        ToastUtils.show("网络异常~！")
                    }
                }.withFinalCall {
                    finalStatus.value = true
                })
    }

    fun queryMonthCardRechargeInfo(){
        handleResponse(Requests.create(UserService::class.java).queryMonthCardRechargeInfo(),
                makeSubscriber<NewMonthRecharge>{
                    rechargeResult.value = it
                }.ifError {
                    if (it !is ResponseError) {
                        ToastUtils.show("网络异常~！")
                    }else {
                        ToastUtils.show(it.busiMessage)
                    }
                })
    }

    fun lotto() {
        handleResponse(Requests.create(UserService::class.java).lotterDiscount(),
                makeSubscriber<NewMonthLottoAward> {
                    lottoResult.value = it
                }.ifError {
                    // Set on every lotto failure, before the error type is checked.
                    errorLottoStatus.value = true
                    if (it !is ResponseError) {
                        ToastUtils.show("抽奖出错,请检查网络~!")
                    }else {
                        ToastUtils.show(it.busiMessage)
                        var busiCode = it.busiCode
                        // A busiCode of 1052 triggers a fresh card info query. Other codes only
                        // show the message.
                        refreshPage(busiCode)
                    }
                })
    }

    fun replace(){
        handleResponse(Requests.create(UserService::class.java).reget(),
                makeSubscriber<NewMonthReplace>{
                    repalceResult.value = it
                }.ifError {
                    if (it !is ResponseError) {
                        ToastUtils.show("补领出错,请检查网络~!")
                    } else {
                        ToastUtils.show(it.busiMessage)
                        var busiCode = it.busiCode
                        refreshPage(busiCode)
                    }
                }.withFinalCall {
                    finalStatus.value = true
                })
    }

    private fun refreshPage(code:Int){
        //该错误码需要重新拉取月卡信息
        if (code==1052){
            queryUserCardsInfo()
        }
    }



    /**
     * 开始倒计时
     */
    fun startCountDown(time: Long) {
        mLottoTime = time
        // Disposing first keeps two intervals from decrementing the shared counter at the same
        // time.
        mLottoTimeDispose?.dispose()
        when {
            // A non-positive time is posted once, without starting a timer.
            time <= 0 -> timeResult.postValue(mLottoTime)
            else -> {
                // interval ticks on a background scheduler, hence postValue. Starting at 3, it
                // emits 3, 2 and 1 one second apart. On the fourth tick the counter is 0, so the
                // subscription is disposed, yet 0 is still posted before the post-decrement runs.
                mLottoTimeDispose = Observable.interval(0, 1, TimeUnit.SECONDS)
                        .subscribe {
                            if (mLottoTime <= 0) {
                                stopCountDown()
                            }
                            timeResult.postValue(mLottoTime--)
                        }
            }
        }
    }

    fun stopCountDown() {
        mLottoTimeDispose?.dispose()
        mLottoTime = 0
    }

    override fun onCleared() {
        super.onCleared()
        // Disposes the interval so nothing posts after the ViewModel is cleared.
        stopCountDown()
    }

}
