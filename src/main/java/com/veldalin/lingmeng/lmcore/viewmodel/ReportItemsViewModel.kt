/*
 * Submits three kinds of report, each with its own form: a user report and a program report
 * through the live-room service, and a chat user report through the user service. On success, each
 * sets dismissState to true and shows the same toast. No error callback is attached here.
 */
package com.veldalin.lingmeng.lmcore.viewmodel

import androidx.lifecycle.MutableLiveData

import com.veldalin.lingmeng.common.basic.Requests
import com.veldalin.lingmeng.common.bean.beans.VoidResult
import com.veldalin.lingmeng.common.bean.form.AnchorProgramForm
import com.veldalin.lingmeng.common.bean.form.ReportForm
import com.veldalin.lingmeng.common.bean.form.TipOffUserForm
import com.veldalin.lingmeng.common.commonviewmodel.BaseViewModel
import com.veldalin.lingmeng.common.net.requestservice.LiveRoomService
import com.veldalin.lingmeng.common.net.requestservice.UserService
import com.veldalin.lingmeng.common.suger.handleResponse
import com.veldalin.lingmeng.common.utils.ToastUtils

/**
 * @Description  举报
 */
class ReportItemsViewModel : BaseViewModel() {

    /**
     * 是否关闭
     */
    val dismissState: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }

    /**
     * Created on the first report and reused for later calls on this ViewModel.
     */
    private val liveService: LiveRoomService by lazy {
        Requests.create(LiveRoomService::class.java)
    }

    /**
     * Used only by queryChatReportUser, which calls UserService's saveReport rather than
     * LiveRoomService's.
     */
    private val userService: UserService by lazy {
        Requests.create(UserService::class.java)
    }

    /**
     * 举报
     */
    fun queryReportUser(form: TipOffUserForm) {
        // Only a successful response reaches this block, so dismissState keeps its value when a
        // report fails.
        handleResponse(liveService.saveReport(form), makeSubscriber<VoidResult> {
            dismissState.value = true
            ToastUtils.showSuccessMessage("举报成功")
        })
    }

    /**
     * 节目举报
     */
    fun queryReoprtProgram(form: AnchorProgramForm) {
        // Success handling is the same as in queryReportUser; only the request and the form type
        // differ.
        handleResponse(liveService.queryReoprtProgram(form), makeSubscriber<VoidResult> {
            dismissState.value = true
            ToastUtils.showSuccessMessage("举报成功")
        })
    }

    /**
     * Chat reports take a ReportForm and go through userService instead of liveService.
     */
    fun queryChatReportUser(form: ReportForm) {
        handleResponse(userService.saveReport(form), makeSubscriber<VoidResult> {
            dismissState.value = true
            ToastUtils.showSuccessMessage("举报成功")
        })
    }
}
