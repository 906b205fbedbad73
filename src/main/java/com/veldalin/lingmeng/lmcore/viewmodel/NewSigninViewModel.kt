/*
 * Loads daily sign-in data through UserService requests and publishes each result on its own
 * lazily created LiveData for a view to observe. A successful querySignInfo chains into
 * querySignPopInfo(true), so the popup request starts only after the sign info has arrived. All
 * four requests set the same finalStatus to true in their final block, so an observer cannot tell
 * which request finished. Failures that are not ResponseError show a toast, while ResponseError
 * failures produce no toast here.
 */
package com.veldalin.lingmeng.lmcore.viewmodel

import androidx.lifecycle.MutableLiveData
import com.veldalin.lingmeng.common.basic.Requests
import com.veldalin.lingmeng.common.bean.ResponseError
import com.veldalin.lingmeng.common.bean.beans.NewSignAwardList
import com.veldalin.lingmeng.common.bean.beans.NewSignInfo
import com.veldalin.lingmeng.common.bean.beans.VoidResult
import com.veldalin.lingmeng.common.bean.form.SigninFrom
import com.veldalin.lingmeng.common.commonviewmodel.BaseViewModel
import com.veldalin.lingmeng.common.net.requestservice.UserService
import com.veldalin.lingmeng.common.suger.handleResponse
import com.veldalin.lingmeng.common.utils.ToastUtils

class NewSigninViewModel : BaseViewModel() {

    val signResult by lazy { MutableLiveData<NewSignInfo>() }
    val awardResult by lazy { MutableLiveData<ArrayList<NewSignInfo>>() }
    val signPopResult by lazy { MutableLiveData<NewSignAwardList>() }
    val noticeSueescc by lazy { MutableLiveData<String>() }
    val finalStatus by lazy { MutableLiveData<Boolean>() }


    fun querySignInfo() {
        val observable = Requests.create(UserService::class.java).querySignInfo()
        val subscriber = makeSubscriber<NewSignInfo> {
            signResult.value = it
            // Passing true sends autoPop "True" and flags the returned list for animation.
            querySignPopInfo(true)
        }.ifError {
            // A ResponseError is skipped, so the toast appears only for other failures.
            if (it !is ResponseError) {
                ToastUtils.show("网络异常~！")
            }
        }.withFinalCall { finalStatus.value = true }
        handleResponse(observable, subscriber)
    }

    fun changeNotifyMode(isEnable: Boolean) {
        // The flag is sent as a string, for example true becomes "Enable", and on success
        // noticeSueescc receives that same string.
        val from = if (isEnable) {
            "Enable"
        } else {
            "Disable"
        }
       val observable= Requests.create(UserService::class.java).changeNotifyMode(SigninFrom(notifyMode = from))
        val subscriber= makeSubscriber<VoidResult>{
            noticeSueescc.value=from
        }.ifError {
            if (it !is ResponseError) {
                ToastUtils.show("网络异常~！")
            }
        }.withFinalCall {
            finalStatus.value = true
        }
        handleResponse(observable,subscriber)
    }

    fun queryPrizeHis() {
       val observable= Requests.create(UserService::class.java).queryPrizeHis()
       val subscriber= makeSubscriber<ArrayList<NewSignInfo>>{
           awardResult.value=it
       }.ifError {
           if (it !is ResponseError) {
               ToastUtils.show("网络异常~！")
           }
           // Unlike the other error blocks, this one posts an empty list, so an observer of
           // awardResult still gets a value when the request fails.
           awardResult.value= arrayListOf()
       }.withFinalCall {
           finalStatus.value = true
       }
        handleResponse(observable,subscriber)
    }

    fun querySignPopInfo(isPop: Boolean) {
        val isFrom = if (isPop) {
            "True"
        } else {
            "False"
        }
        val observable= Requests.create(UserService::class.java).querySignPopInfo(SigninFrom(autoPop = isFrom))
        val subscriber= makeSubscriber<NewSignAwardList>{
            // If signList is empty, signPopResult is left unchanged and no popup data is emitted.
            if (it.signList.isNotEmpty()){
                signPopResult.value= it.apply {
                    // isPlayAni is only ever set to true here, so when isPop is false it keeps
                    // whatever value came in the response.
                    if(isPop){
                        isPlayAni=true
                    }
                }
            }
        }.ifError {
            if (it !is ResponseError) {
                ToastUtils.show("网络异常~！")
            }
        }.withFinalCall {
            finalStatus.value = true
        }
        handleResponse(observable,subscriber)
    }
}
