/*
 * Fetches sign-in status, submits sign-ins, picks a random program id and loads task tab info from
 * UserService. Each method builds an observable from Requests, wraps a success block in
 * makeSubscriber and passes it to handleResponse. The success block writes a MutableLiveData that
 * the screen observes. A sign-in also stores the award in mSigninSuccess and posts a TaskEvent on
 * EventBus. mIsLoading keeps sign-in requests from overlapping.
 */
package com.veldalin.lingmeng.lmcore.viewmodel

import androidx.lifecycle.MutableLiveData
import com.veldalin.lingmeng.common.basic.Requests
import com.veldalin.lingmeng.common.bean.ResponseError
import com.veldalin.lingmeng.common.bean.beans.RandomProgramInfo
import com.veldalin.lingmeng.common.bean.beans.SigninAward
import com.veldalin.lingmeng.common.bean.beans.TaskTabInfo
import com.veldalin.lingmeng.common.bean.beans.WelfareCenterInfo
import com.veldalin.lingmeng.common.bean.events.TaskEvent
import com.veldalin.lingmeng.common.bean.form.SigninFrom
import com.veldalin.lingmeng.common.commonviewmodel.BaseViewModel
import com.veldalin.lingmeng.common.net.requestservice.UserService
import com.veldalin.lingmeng.common.suger.handleResponse
import com.veldalin.lingmeng.common.utils.ToastUtils
import org.greenrobot.eventbus.EventBus

class WelfareCenterViewModel : BaseViewModel() {

    /**
     * 请求签到信息的回调
     */
    val signInfoResult: MutableLiveData<WelfareCenterInfo> by lazy {
        MutableLiveData<WelfareCenterInfo>()
    }


    /**
     * 请求签到是否成功的回调，通过观察者接受数据
     */
    val signinSuccess: MutableLiveData<Boolean> by lazy {
        MutableLiveData<Boolean>()
    }

    /**
     * Assigned before signinSuccess is set to true, so an observer reacting to that true can read
     * the new award here, including the isReSign flag.
     */
    var mSigninSuccess: SigninAward? = null

    /**
     * 请求推荐直播的标志位
     */
    val requestRecommendLive: MutableLiveData<Boolean> by lazy {
        MutableLiveData<Boolean>()
    }

    /**
     * 随机获取的programId
     */
    val getProgramId: MutableLiveData<Int> by lazy {
        MutableLiveData<Int>()
    }
    /**
     * 任务选项卡信息
     */
    val mTaskTabInfo: MutableLiveData<TaskTabInfo> by lazy {
        MutableLiveData<TaskTabInfo>()
    }

    //避免多次请求
    var mIsLoading: Boolean = false

    var needShare = false
    var needGift = false
    var giftId: Int? = null
    var playerAction: String = ""

    //***************    接口请求   ***************

    fun queryRandomProgram() {
        val xObservable=Requests.create(UserService::class.java)
                .queryRandomProgram()
        val subscriber = makeSubscriber<RandomProgramInfo> {
                    getProgramId.value = it.programId
                }
                .withFinalCall {
                    // The final block writes null, so getProgramId observers must handle null as
                    // well as an id from a success.
                    getProgramId.value=null
                }
        xObservable.handleResponse(subscriber)
    }



    fun querySignIn(type: String) {
        val observable = Requests.create(UserService::class.java)
                .querySignIn(SigninFrom(queryType = type))
        val subscriber = makeSubscriber<WelfareCenterInfo>({
                    signInfoResult.value = it
                })
                .ifError{

                    // ResponseError failures get no toast here. Any other error gets the generic
                    // network message.
                    if (it !is ResponseError) {
                        ToastUtils.show("网络出现了问题~")
                    }

                }
        observable
                .handleResponse(subscriber)

    }

    /**
     * 签到，成功后通过 signinSuccess 通知
     */
    fun saveSignIn(dayIndex: Int, programId: Int? = null, isReSign: Boolean = false) {

        // Example: two quick taps send one request, because the second call sees mIsLoading true
        // and returns.
        if (mIsLoading) return
        mIsLoading = true

        val observable = Requests.create(UserService::class.java)
                .saveSignIn(SigninFrom(dayIndex = dayIndex, programId = programId))

        val subscriber = makeSubscriber<SigninAward>({
                    // isReSign comes from the caller, not from the server, so it is copied onto
                    // the award before the award is stored and announced.
                    it.isReSign = isReSign
                    mSigninSuccess=it
                    signinSuccess.value = true
                    //领取后更新任务主页
                    EventBus.getDefault()
                            .post(TaskEvent(it.totalShowReceive))

                }).ifError {

                    // Only a ResponseError shows a toast, using its busiMessage. Other errors show
                    // nothing here, the reverse of querySignIn.
                    if (it is ResponseError) {
                        ToastUtils.show(it.busiMessage.toString())
                    }

                }.withFinalCall {
                    mIsLoading = false
                }
        observable.handleResponse(subscriber)
    }

    /**
     * 查询任务选项卡信息
     */
    fun queryTaskTabInfo() {
        val xObservable = Requests.create(UserService::class.java)
                .queryTaskTabInfo()
        // The error block is empty, so a failed request leaves mTaskTabInfo with whatever value it
        // last held.
        val subscriber = makeSubscriber<TaskTabInfo> { mTaskTabInfo.value = it }
                .ifError {
                }
        xObservable.handleResponse(subscriber)
    }
}
