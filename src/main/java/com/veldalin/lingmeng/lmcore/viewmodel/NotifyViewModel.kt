/*
 * Sends notification-push changes and queries for the current user, and publishes the results
 * through LiveData. Each method passes a request and a subscriber to handleResponse. On success,
 * the subscriber writes to one LiveData field. On a ResponseError, it shows busiMessage as a toast
 * and leaves the LiveData unchanged.
 */
package com.veldalin.lingmeng.lmcore.viewmodel

import androidx.lifecycle.MutableLiveData
import com.veldalin.lingmeng.common.basic.Requests
import com.veldalin.lingmeng.common.bean.ResponseError
import com.veldalin.lingmeng.common.bean.beans.NotifySetBean
import com.veldalin.lingmeng.common.bean.beans.VoidResult
import com.veldalin.lingmeng.common.bean.form.FollowPushForm
import com.veldalin.lingmeng.common.bean.form.SettingPushForm
import com.veldalin.lingmeng.common.commonviewmodel.BaseViewModel
import com.veldalin.lingmeng.common.net.requestservice.ProgramService
import com.veldalin.lingmeng.common.net.requestservice.UserService
import com.veldalin.lingmeng.common.suger.handleResponse
import com.veldalin.lingmeng.common.utils.ToastUtils

class NotifyViewModel : BaseViewModel() {

    /**
     * Created once on first use and shared by queryPushSet and the settings overload of
     * changeFollowPush.
     */
    val service by lazy { Requests.create<UserService>(UserService::class.java) }

    /**
     * Holds the program id paired with the push state now in effect; it is written only after the
     * server accepts the change.
     */
    val pushChange by lazy { MutableLiveData<Pair<Int, Boolean>>() }

    val mNotifySetBean by lazy { MutableLiveData<NotifySetBean>() }

    val pushSetChange by lazy { MutableLiveData<Pair<String, Boolean>>() }

    /**
     * 取消、开启关注推送
     */
    fun changeFollowPush(pushOpen: Boolean, programId: Int) {
        // pushOpen is read as the current state, so the request asks for its opposite: pushOpen =
        // true sends "False".
        val boolStr = if (!pushOpen) {
            "True"
        } else {
            "False"
        }
        handleResponse(Requests.create<ProgramService>(ProgramService::class.java)
                .changeFollowPush(FollowPushForm(boolStr, programId)),
                makeSubscriber<VoidResult> {
                    // !pushOpen matches the string sent above, so observers receive the new state.
                    pushChange.value = Pair(programId, !pushOpen)
                }.ifError {
                    if (it is ResponseError) {
                        ToastUtils.show(it.busiMessage)
                    }

                }
        )
    }

    fun queryPushSet() {
        handleResponse(service.queryPushSet(),
                makeSubscriber<NotifySetBean> {
                    mNotifySetBean.value = it
                }.ifError {
                    if (it is ResponseError) {
                        ToastUtils.show(it.busiMessage)
                    }
                }
        )
    }

    /**
     * 保存通知设置
     * @param code 设置code
     * @param pushOpen 开启或关闭
     */
    fun changeFollowPush(code: String, pushOpen: Boolean) {
        // The same inversion as the follow overload applies: pushOpen = false sends "True" and
        // later publishes true.
        val boolStr = if (!pushOpen) {
            "True"
        } else {
            "False"
        }
        val obv = makeSubscriber<VoidResult> {
            pushSetChange.value = Pair(code, !pushOpen)
        }.ifError {
            if (it is ResponseError) {
                ToastUtils.show(it.busiMessage)
            }

        }
        // The code "ALL" goes to its own endpoint with only turnOn set; any other code is saved on
        // its own.
        if (code == "ALL") {
            handleResponse(service.saveAllPushSet(SettingPushForm(turnOn = boolStr)), obv)
        } else {
            handleResponse(service.savePushSet(SettingPushForm(code, boolStr)), obv)
        }

    }
}
