/*
 * Fetches the sign-in and welfare data through UserService on each querySignAndWelfare call and
 * publishes it through signInfoResult, which is created lazily on first access.
 */
package com.veldalin.lingmeng.lmcore.viewmodel

import androidx.lifecycle.MutableLiveData
import com.veldalin.lingmeng.common.basic.Requests
import com.veldalin.lingmeng.common.bean.ResponseError
import com.veldalin.lingmeng.common.bean.beans.WelfareSign
import com.veldalin.lingmeng.common.commonviewmodel.BaseViewModel
import com.veldalin.lingmeng.common.net.requestservice.UserService
import com.veldalin.lingmeng.common.suger.handleResponse
import com.veldalin.lingmeng.common.utils.ToastUtils

/**
 * 签到和福利中部
 */
class WelfareSignViewModel : BaseViewModel() {

    //签到福利信息
    val signInfoResult: MutableLiveData<WelfareSign> by lazy { MutableLiveData<WelfareSign>() }

    fun querySignAndWelfare() {
        val observable = Requests.create(UserService::class.java).querySignAndWelfare()
        val subscriber = makeSubscriber<WelfareSign> {
            signInfoResult.value = it
        }.ifError {
            // Only failures that are not ResponseError get the generic network toast, so a
            // ResponseError shows no toast here.
            if (it !is ResponseError) {
                ToastUtils.show("网络出现了问题~")
            }
        }
        handleResponse(observable, subscriber)
    }


}
