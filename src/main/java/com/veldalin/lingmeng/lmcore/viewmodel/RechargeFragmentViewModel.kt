/*
 * Loads the recharge rule set through RechargeService and spreads the response into LiveData for
 * ads, the full result, an error flag and a loading flag, so a screen only has to observe. A
 * separate balance stream from BalanceUtils feeds the private balance LiveData, which is read
 * through getBalanceData. Both paths keep balance data only when its user id matches the session
 * user, and onCleared ends the balance subscription.
 */
package com.veldalin.lingmeng.lmcore.viewmodel

import androidx.lifecycle.MutableLiveData

import com.veldalin.lingmeng.common.bean.ResponseError
import com.veldalin.lingmeng.common.bean.beans.RechargeAdInfo
import com.veldalin.lingmeng.common.bean.beans.RechargeRespDto
import com.veldalin.lingmeng.common.bean.form.RechargeRuleQueryForm
import com.veldalin.lingmeng.common.basic.Requests
import com.veldalin.lingmeng.common.commonviewmodel.BaseViewModel
import com.veldalin.lingmeng.common.suger.handleResponse
import com.veldalin.lingmeng.common.utils.BalanceUtils
import com.veldalin.lingmeng.common.utils.SessionUtils
import com.veldalin.lingmeng.common.utils.ToastUtils
import com.veldalin.lingmeng.lmcore.business.requests.RechargeService

import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.ArrayList

class RechargeFragmentViewModel : BaseViewModel() {

    /**
     * Held so onCleared can dispose the balance subscription.
     */
    private var balanceDisposable: Disposable? = null

    val data by lazy {
        MutableLiveData<RechargeRespDto>()
    }
    val isShowLoading by lazy {
        MutableLiveData<Boolean>()
    }
    val isShowError by lazy {
        MutableLiveData<Boolean>()
    }
    private val balance by lazy {
        MutableLiveData<Long>()
    }

    val adList by lazy {
        MutableLiveData<ArrayList<RechargeAdInfo>>()
    }

    private val service by lazy {
        Requests.create(RechargeService::class.java)
    }

    fun queryNewAppChannelRule(rule: RechargeRuleQueryForm) {
        // Set before the request starts; the final-call block below clears it again.
        isShowLoading.value = true
        handleResponse(
            service.queryNewAppChannelRule(rule),
            makeSubscriber<RechargeRespDto> {
                // The ad list is published before data, so an observer of data can already read
                // adList.
                adList.value = it.adList
                data.value = it
                isShowError.value = false
                // Only the session user's bean count is cached, so a response for another account
                // leaves the stored balance alone.
                if (it.userId == SessionUtils.getUserId()) {
                    BalanceUtils.saveBalance(it.beans)
                }

            }.ifError {
                // On failure the previous result is replaced with null, so observers of data must
                // handle null.
                data.value = null
                isShowError.value = true
                when (it) {
                    is ResponseError -> {
                        // only business code 1101 shows its message
                        if (it.busiCode == 1101) {
                            ToastUtils.show(it.busiMessage)
                        }
                    }
                    else -> {
                        ToastUtils.show("网络出现了问题")
                    }
                }
            }
                .withSpecifiedCodes(1101)
                .withFinalCall {
                    isShowLoading.value = false
                }
        )

    }

    fun getBalance() {
        // When BalanceUtils returns no stream, nothing is subscribed and balance keeps its last
        // value.
        BalanceUtils.getBalance()?.let { flowable ->
            balanceDisposable = flowable.subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribe({ balanceVO ->
                if (balanceVO.userId == SessionUtils.getUserId()) {
                    // postValue is needed because this runs on an io thread, where setValue would
                    // throw.
                    balance.postValue(balanceVO.balance)
                }
            }, { err ->
                err.printStackTrace()
            })
        }
    }

    override fun onCleared() {
        super.onCleared()
        balanceDisposable?.dispose()
    }

    fun getBalanceData(): MutableLiveData<Long> {
        return balance
    }

}
