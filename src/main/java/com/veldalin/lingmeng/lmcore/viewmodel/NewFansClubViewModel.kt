/*
 * Adds a fan-club home page query and a bubble click report to FansClubViewModel, both sent
 * through LiveRoomService for one programId. The home page result, a network-error flag and a
 * completion flag are each exposed as LiveData.
 */
package com.veldalin.lingmeng.lmcore.viewmodel

import androidx.lifecycle.MutableLiveData
import com.veldalin.lingmeng.common.basic.Requests
import com.veldalin.lingmeng.common.bean.ResponseError
import com.veldalin.lingmeng.common.bean.beans.FansRankInfo
import com.veldalin.lingmeng.common.bean.form.FansListForm
import com.veldalin.lingmeng.common.net.requestservice.LiveRoomService
import com.veldalin.lingmeng.common.suger.handleResponse
import com.veldalin.lingmeng.common.suger.whatEver

class NewFansClubViewModel : FansClubViewModel() {

    val fansResult by lazy { MutableLiveData<FansRankInfo>() }        //粉丝团主页数据
    val isNetWorkError by lazy { MutableLiveData<Boolean>() }        //是否网络错误
    val finalStatus by lazy { MutableLiveData<Boolean>() }        //结束状态

    fun queryFansMainPage(programId: Int) {
        Requests.create(LiveRoomService::class.java).queryHomePage(FansListForm(programId = programId))
                .handleResponse(makeSubscriber<FansRankInfo> {
                    // stopFreeCountDown is called before the new page data is published, and only
                    // when the request succeeds.
                    stopFreeCountDown()
                    fansResult.value = it
                }.ifError {
                    // True only for failures that are not ResponseError, so business errors set
                    // the flag to false instead of leaving it unset.
                    isNetWorkError.value = it !is ResponseError
                }.withFinalCall {
                    finalStatus.value = true
                })
    }

    //点击气泡
    fun clickBubble(programId: Int) {
        // The reply is neither published nor read here; the call only reports the click.
        Requests.create(LiveRoomService::class.java).queryPrivilege(FansListForm(programId = programId, bubbleMark = "True"))
                .whatEver()
    }

}
