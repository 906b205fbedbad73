/*
 * Pages through the users in a program's room and publishes each page marked with whether it came
 * from a pull-refresh. offset starts at 0 on a pull and grows by each successful page's size. For
 * example, pages of 15 and 15 leave it at 30. A failed load leaves offset unchanged, so the next
 * call asks for the same page again.
 */
package com.veldalin.lingmeng.lmcore.viewmodel

import androidx.lifecycle.MutableLiveData
import com.veldalin.lingmeng.common.basic.Requests
import com.veldalin.lingmeng.common.bean.beans.OnlineLiveData
import com.veldalin.lingmeng.common.bean.beans.RoomUserInfo
import com.veldalin.lingmeng.common.bean.form.QueryRoomUserForm
import com.veldalin.lingmeng.common.commonviewmodel.BaseViewModel
import com.veldalin.lingmeng.common.net.requestservice.LiveRoomService
import com.veldalin.lingmeng.common.suger.handleResponse

class OnlineViewModel : BaseViewModel() {

    val queryDataList by lazy { MutableLiveData<OnlineLiveData<RoomUserInfo>>() }
    val queryError by lazy { MutableLiveData<Boolean>() }
    val finalState by lazy { MutableLiveData<Boolean>() }

    var offset = 0

    fun listRoomUser(programId: Int, isPull: Boolean) {
        if (isPull) {
            offset = 0
        }
        handleResponse(Requests.create<LiveRoomService>(LiveRoomService::class.java)
                .listRoomUser(QueryRoomUserForm(programId, offset)),
                makeSubscriber<OnlineLiveData<RoomUserInfo>> {
                    offset += it.list.size
                    it.isPull = isPull
                    // Observers receive the page with isPull already set.
                    queryDataList.value = it
                }.ifError {
                    queryError.value = true
                }.withFinalCall {
                    finalState.value = true
                }
        )
    }
}
