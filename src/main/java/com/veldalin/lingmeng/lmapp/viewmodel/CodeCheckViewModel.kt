/*
 * Checks a dynamic code by logging in through LoginManager.loginForMobile with an auth token and
 * the code. Success sets loginState to true. Failure sets it to false and posts the ResponseError
 * to errorBean.
 */
package com.veldalin.lingmeng.lmapp.viewmodel

import androidx.lifecycle.MutableLiveData

import com.veldalin.lingmeng.common.bean.ResponseError
import com.veldalin.lingmeng.common.commonviewmodel.BaseViewModel
import com.veldalin.lingmeng.lmapp.business.support.LoginManager

class CodeCheckViewModel : BaseViewModel() {

    val loginState: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }

    val errorBean: MutableLiveData<ResponseError> by lazy { MutableLiveData<ResponseError>() }

    fun checkDynamicCode(authToken: String, code: String) {
        // The first two arguments are passed as empty strings. Only the token and code come from
        // the caller.
        LoginManager.loginForMobile("", "", authToken, code, {
            loginState.value = true
        }, {
            // loginState is set at once, but errorBean is posted, so an observer may see the false
            // state before the error arrives.
            loginState.value = false
            errorBean.postValue(it)
        })
    }
}
