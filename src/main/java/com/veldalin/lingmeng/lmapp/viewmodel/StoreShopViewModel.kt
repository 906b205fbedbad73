/*
 * Sends a purchase request for a numbered store item and reports the result to observers through
 * three LiveData flags. buyGoods wraps the number in a request form, attaches success, error and
 * final callbacks to a subscriber, and passes the request and subscriber to handleResponse. On
 * success the bean count in the reply is saved as the user's balance. The final callback sets
 * finalState.
 */
package com.veldalin.lingmeng.lmapp.viewmodel

import androidx.lifecycle.MutableLiveData
import com.veldalin.lingmeng.common.bean.ResponseError
import com.veldalin.lingmeng.common.bean.beans.StoreItemInfo
import com.veldalin.lingmeng.common.bean.form.StoreResultFrom
import com.veldalin.lingmeng.common.basic.Requests
import com.veldalin.lingmeng.common.commonviewmodel.BaseViewModel
import com.veldalin.lingmeng.common.net.requestservice.UserService
import com.veldalin.lingmeng.common.suger.handleResponse
import com.veldalin.lingmeng.common.utils.BalanceUtils
import com.veldalin.lingmeng.common.utils.ToastUtils

class StoreShopViewModel : BaseViewModel() {

    /**
     * Only ever set to true here, so an observer sees each successful purchase as a new true
     * value.
     */
    val buyGoodsSuccess: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }
    val buyGoodsError: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }
    val finalState: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }

    private val userService: UserService by lazy {
        Requests.create(UserService::class.java)
    }

    /**
     * 购买靓号
     */
    fun buyGoods(prettyNum:Long) {
        val observable = userService.buyStoreGoods(StoreResultFrom(prettyNum))

        val subscriber =
            makeSubscriber<StoreItemInfo> {
                buyGoodsSuccess.value = true
                //修改余额
                BalanceUtils.saveBalance(it.beans)
            }.ifError {
                // A ResponseError has a message meant for the user, so it is shown as a toast and
                // buyGoodsError is not raised; any other error only raises the flag.
                if (it is ResponseError) {
                    ToastUtils.show(it.busiMessage)
                } else {
                    buyGoodsError.value = true
                }
            }.withFinalCall {
                finalState.value = true
            }.withSpecifiedCodes(501)
        handleResponse(observable, subscriber)
    }

}
