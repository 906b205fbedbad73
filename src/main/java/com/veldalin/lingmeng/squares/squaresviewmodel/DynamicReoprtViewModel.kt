/*
 * Holds the UI state for listing report reasons, submitting a report, deleting an anchor video and
 * logging report clicks. Each network call goes through handleResponse with a subscriber whose
 * callbacks write into lazily created LiveData fields that the screen observes.
 */
package com.veldalin.lingmeng.squares.squaresviewmodel

import androidx.lifecycle.MutableLiveData
import com.veldalin.lingmeng.common.basic.Requests
import com.veldalin.lingmeng.common.bean.beans.ManagerInfo
import com.veldalin.lingmeng.common.bean.beans.VoidResult
import com.veldalin.lingmeng.common.bean.form.DynamicReportForm
import com.veldalin.lingmeng.common.bean.form.SocialProgramIdForm
import com.veldalin.lingmeng.common.commonviewmodel.BaseViewModel
import com.veldalin.lingmeng.common.net.requestservice.UserService
import com.veldalin.lingmeng.common.sdk.interfaces.IStatistics
import com.veldalin.lingmeng.common.sdk.service.LingMengService
import com.veldalin.lingmeng.common.suger.handleResponse
import com.veldalin.lingmeng.common.utils.ToastUtils

class DynamicReoprtViewModel : BaseViewModel() {
    //举报frg关闭
    val dismissStatus: MutableLiveData<Boolean> by lazy {
        MutableLiveData<Boolean>()
    }

    /**
     * A null value means the last query failed, so observers must treat null as an error rather
     * than an empty list.
     */
    val reportList: MutableLiveData<ArrayList<ManagerInfo>?> by lazy {
        MutableLiveData<ArrayList<ManagerInfo>?>()
    }

    val deleteStatus: MutableLiveData<Boolean> by lazy {
        MutableLiveData<Boolean>()
    }
    /**
     * Set from the delete request's final-call hook, while deleteStatus is set from its success
     * block.
     */
    val finalStatus: MutableLiveData<Boolean> by lazy {
        MutableLiveData<Boolean>()
    }

    private val userService: UserService by lazy {
        Requests.create(UserService::class.java)
    }

    fun queryReportList() {
        handleResponse(userService.queryReportList(), makeSubscriber<ArrayList<ManagerInfo>> {
            reportList.value = it
        }.ifError {
            reportList.value = null
        })
    }

    fun queryReportDynamic(form: DynamicReportForm) {
        // No error handler is attached here, so a failed submission leaves dismissStatus
        // unchanged.
        handleResponse(userService.saveReport(form), makeSubscriber<VoidResult> {
            dismissStatus.value = true
            ToastUtils.showSuccessMessage("举报成功")
        })

    }

    fun deleteVideo(vId:Long) {
        handleResponse(userService.deleteAnchorVideo(SocialProgramIdForm(vId)),makeSubscriber<VoidResult> {
            deleteStatus.value = true
        }.withFinalCall {
            finalStatus.value = true
        })
    }

    fun report(type:String, programId:Long){
        // Types "anchor_video" are not logged. Unknown types are logged with an empty name, and
        // "dynamic_photo" shares the name used for "dynamic".
        if (type != "anchor_video") {
            val reportName=when(type){
                "dynamic", "dynamic_photo" -> "动态"
                "dynamic_video" -> "视频"
                else -> ""
            }
            // The safe call skips logging when no statistics service is registered. A programId of
            // 42 gives the label "主播:42".
            LingMengService.getService(IStatistics::class.java)?.onReportClick(reportName,"主播:$programId")
        }
    }
}
