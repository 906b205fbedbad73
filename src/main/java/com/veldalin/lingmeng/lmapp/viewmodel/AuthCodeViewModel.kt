/*
 * Drives the dynamic code protection screen. getAuthUrl loads auth URL info into authUrlBean. A
 * ResponseError with busiCode 1111 is read as protection already being on: it sets currentStatus
 * to true and posts a DynamicCodeEvent. closeCode turns protection off, sets currentStatus to
 * false, shows a toast and posts a matching event, so other screens learn of the change through
 * EventBus.
 */
package com.veldalin.lingmeng.lmapp.viewmodel

import androidx.lifecycle.MutableLiveData

import com.veldalin.lingmeng.common.basic.Requests
import com.veldalin.lingmeng.common.bean.ResponseError
import com.veldalin.lingmeng.common.bean.beans.AuthUrlInfo
import com.veldalin.lingmeng.common.bean.beans.VoidResult
import com.veldalin.lingmeng.common.bean.events.DynamicCodeEvent
import com.veldalin.lingmeng.common.commonviewmodel.BaseViewModel
import com.veldalin.lingmeng.common.net.requestservice.UserService
import com.veldalin.lingmeng.common.suger.FunctionsAndActions
import com.veldalin.lingmeng.common.suger.handleResponse
import com.veldalin.lingmeng.common.utils.ToastUtils
import com.veldalin.lingmeng.lmapp.controllers.login.AuthCodeActivity

import org.greenrobot.eventbus.EventBus

class AuthCodeViewModel : BaseViewModel() {

    /**
     * The service proxy is built once, on first use, and is shared by both requests.
     */
    private val mUserService: UserService by lazy { Requests.create(UserService::class.java) }

    val currentStatus: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }

    val authUrlBean: MutableLiveData<AuthUrlInfo> by lazy { MutableLiveData<AuthUrlInfo>() }

    fun getAuthUrl() {

        handleResponse(mUserService.authUrl(), makeSubscriber<AuthUrlInfo> {
            authUrlBean.value = it
        }.ifError(FunctionsAndActions.Consumer<Throwable> { e ->
            if (e is ResponseError) {
                // busiCode 1111: dynamic code protection is already on
                if (e.busiCode == 1111) {
                    currentStatus.postValue(true)
                    // The event carries the new status together with AuthCodeActivity's class.
                    EventBus.getDefault().post(DynamicCodeEvent(true, AuthCodeActivity::class.java))
                }
            }
        }).withSpecifiedCodes(1111))
    }


    fun closeCode() {
        handleResponse(mUserService.closeCode(), makeSubscriber<VoidResult> {
            currentStatus.value = false
            // The toast text says dynamic protection has been closed.
            ToastUtils.show("动态保护已关闭")
            EventBus.getDefault().post(DynamicCodeEvent(false, AuthCodeActivity::class.java))
        })
    }
}
