/*
 * Sends reports of several kinds (room user, anchor program, square post, chat-room user) and
 * loads three kinds of report lists, exposing results through shared LiveData fields. Every report
 * call ends with reportStateResult set to true and a success toast, or to false on error.
 * reportUser and reportChatUser first pass the reason through newLineFilter, while reportAnchor
 * and reportDynamic send the form unchanged. The three list queries set showLoading, write into
 * the same reportList (null on error) and post false to hideLoading in their final call. When two
 * queries overlap, the screen sees whichever answer arrives last.
 */
package com.veldalin.lingmeng.squares.squaresviewmodel

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import com.veldalin.lingmeng.common.basic.Requests
import com.veldalin.lingmeng.common.bean.Root
import com.veldalin.lingmeng.common.bean.beans.ManagerInfo
import com.veldalin.lingmeng.common.bean.beans.VoidResult
import com.veldalin.lingmeng.common.bean.form.ChatReportForm
import com.veldalin.lingmeng.common.bean.form.DynamicReportForm
import com.veldalin.lingmeng.common.bean.form.SaveReportForm
import com.veldalin.lingmeng.common.bean.form.SaveReportProgramForm
import com.veldalin.lingmeng.common.commonviewmodel.BaseViewModel
import com.veldalin.lingmeng.common.net.requestservice.LiveRoomService
import com.veldalin.lingmeng.common.net.requestservice.UserService
import com.veldalin.lingmeng.common.suger.handleResponse
import com.veldalin.lingmeng.common.utils.ToastUtils
import io.reactivex.Observable

class ReportViewModel : BaseViewModel() {
    val reportStateResult: MutableLiveData<Boolean> by lazy {
        MutableLiveData<Boolean>()
    }

    val showLoading: MutableLiveData<Boolean> by lazy {
        MutableLiveData<Boolean>()
    }

    val hideLoading: MutableLiveData<Boolean> by lazy {
        MutableLiveData<Boolean>()
    }


    val reportList: MutableLiveData<ArrayList<ManagerInfo>> by lazy {
        MutableLiveData<ArrayList<ManagerInfo>>()
    }

    private val liveService: LiveRoomService by lazy {
        Requests.create(LiveRoomService::class.java)
    }

    private val userService: UserService by lazy {
        Requests.create(UserService::class.java)
    }

    fun reportUser(form: SaveReportForm) {
        // Same reason cleanup as reportChatUser, but the form goes to the live-room service's
        // saveReportNew rather than to the user service.
        form.reason = newLineFilter(form.reason.orEmpty())
        val observable = liveService.saveReportNew(form)
        val subscriber = makeSubscriber<VoidResult> {
            reportStateResult.value = true
            ToastUtils.showSuccessMessage("举报成功")
        }.ifError {
            reportStateResult.value = false
        }
        handleResponse(observable, subscriber)

    }


    fun reportAnchor(form: SaveReportProgramForm) {

        // The anchor report's form is sent without newLineFilter cleanup.
        val observable = liveService.reoprtProgramNew(form)
        val subscriber = makeSubscriber<VoidResult> {
            reportStateResult.value = true
            ToastUtils.showSuccessMessage("举报成功")
        }.ifError {
            reportStateResult.value = false
        }
        handleResponse(observable, subscriber)

    }

    /**
     * 去掉空行，每个非空行后保留换行
     */
    private fun newLineFilter(content: String): String {
        if (TextUtils.isEmpty(content)) {
            return content
        }
        var str = content
        if (content.contains("\n")) {
            // Only text that contains a newline is rebuilt. Each non-empty piece is kept with a
            // newline appended, so "x\n\ny" becomes "x\ny\n", while empty or single-line text
            // comes back unchanged.
            val batch = str.split("\n")
            if (batch.isNotEmpty()) {
                val sb = StringBuffer()
                batch.forEach {
                    if (!TextUtils.isEmpty(it)) {
                        sb.append(it + "\n")
                    }
                }
                str = sb.toString()
            }
        }
        return str
    }

    /**
     * 获取举报列表
     */
    fun queryReportList() {
        showLoading.value = true
        val observable = liveService.queryReportList()
        val subscriber = makeSubscriber<ArrayList<ManagerInfo>> {
            reportList.value = it
        }.ifError {
            reportList.value = null
        }.withFinalCall { hideLoading.value = false }
        handleResponse(observable, subscriber)
    }

    /**
     * 获取举报列表
     */
    fun queryAnchorReportList() {
        showLoading.value = true
        // Uses a different live-room endpoint from queryReportList but publishes to the same
        // reportList and loading fields.
        val observable = liveService.queryAnchorReportList()
        val subscriber = makeSubscriber<ArrayList<ManagerInfo>> {
            reportList.value = it
        }.ifError {
            reportList.value = null
        }.withFinalCall { hideLoading.value = false }
        handleResponse(observable, subscriber)
    }

    /**
     * 获取广场（动态、视频）的举报列表
     */
    fun querySquareReportList() {
        showLoading.value = true
        val subscriber = makeSubscriber<ArrayList<ManagerInfo>> {
            reportList.value = it
        }.ifError {
            reportList.value = null
        }.withFinalCall { hideLoading.value = false }
        // This list comes from the user service, unlike the two other list queries, which use the
        // live-room service.
        handleResponse(userService.queryReportList(), subscriber)
    }

    /**
     * 举报动态或视频
     */
    fun reportDynamic(form: DynamicReportForm) {
        // The dynamic form is passed through without newline cleanup.
        handleReport(userService.saveReport(form))
    }

    /**
     * 举报聊天室里的用户
     */
    fun reportChatUser(form: ChatReportForm) {
        // Blank lines are removed as in the chat room's own report.
        form.reason = newLineFilter(form.reason)
        handleReport(userService.chatRoomReportNew(form))
    }

    /**
     * Shared by reportDynamic and reportChatUser. Any observable yielding a Root of VoidResult is
     * subscribed with a subscriber that sets reportStateResult to true and shows the success
     * toast, or sets it to false on error.
     */
    private fun handleReport(observable: Observable<Root<VoidResult>>) {
        val subscriber = makeSubscriber<VoidResult> {
            reportStateResult.value = true
            ToastUtils.showSuccessMessage("举报成功")
        }.ifError {
            reportStateResult.value = false
        }
        handleResponse(observable, subscriber)
    }

}
