/*
 * ViewModel state for a live-room report and block dialog. Both query methods fetch a ManagerInfo
 * list through LiveRoomService into reportList, setting showLoading first and hideLoading from the
 * final-call handler. Both block methods send a TipOffUserForm and, on success, set dismissState
 * and show a toast. The services are created lazily on first use.
 */
package com.veldalin.lingmeng.lmcore.viewmodel

import androidx.lifecycle.MutableLiveData
import com.veldalin.lingmeng.common.basic.Requests
import com.veldalin.lingmeng.common.bean.beans.ManagerInfo
import com.veldalin.lingmeng.common.bean.beans.VoidResult
import com.veldalin.lingmeng.common.bean.form.TipOffUserForm
import com.veldalin.lingmeng.common.commonviewmodel.BaseViewModel
import com.veldalin.lingmeng.common.net.requestservice.LiveRoomService
import com.veldalin.lingmeng.common.net.requestservice.UserService
import com.veldalin.lingmeng.common.suger.handleResponse
import com.veldalin.lingmeng.common.utils.ToastUtils

/**
 *  直播间举报 拉黑
 */
class ReportPullBlackViewModel : BaseViewModel() {
    /**
     * Set true only from a block method's success handler; nothing here resets it.
     */
    val dismissState by lazy {
        MutableLiveData<Boolean>()
    }
    val showLoading by lazy {
        MutableLiveData<Boolean>()
    }
    val hideLoading by lazy {
        MutableLiveData<Boolean>()
    }
    /**
     * Holds null after a failed query, so observers must handle null.
     */
    val reportList by lazy {
        MutableLiveData<ArrayList<ManagerInfo>>()
    }
    private val liveService by lazy {
        Requests.create(LiveRoomService::class.java)
    }
    private val userService by lazy {
        Requests.create(UserService::class.java)
    }

    fun queryReportList(){
        showLoading.value=true
        val html=liveService.queryReportList()
        html.handleResponse(makeSubscriber<ArrayList<ManagerInfo>> {
            reportList.value=it
        }.ifError {
            reportList.value=null
        }.withFinalCall {
            // Observers of hideLoading receive false here.
            hideLoading.value=false
        })
    }

    /**
     * Same flow as queryReportList but for the anchor endpoint; both methods write reportList, so
     * the response that arrives last wins.
     */
    fun queryAnchorReportList(){
        showLoading.value=true
        val html=liveService.queryAnchorReportList()
        html.handleResponse(makeSubscriber<ArrayList<ManagerInfo>> {
            reportList.value=it
        }.ifError {
            reportList.value=null
        }.withFinalCall {
            hideLoading.value=false
        })
    }

    fun queryDefriendUser(form: TipOffUserForm){
        val html=liveService.saveDefriend(form)
        html.handleResponse(makeSubscriber<VoidResult> {
            dismissState.value=true
            ToastUtils.showSuccessMessage("拉黑成功")
        })
    }

    /**
     * Same as queryDefriendUser, but goes through UserService.
     */
    fun queryChatDefriendUser(form: TipOffUserForm){
        val html=userService.saveDeFriend(form)
        html.handleResponse(makeSubscriber<VoidResult> {
            dismissState.value=true
            ToastUtils.showSuccessMessage("拉黑成功")
        })
    }
}
