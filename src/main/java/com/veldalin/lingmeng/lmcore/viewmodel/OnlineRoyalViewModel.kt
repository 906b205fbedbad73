/*
 * Loads a program's room royal users page by page and publishes each page together with whether it
 * came from a pull-refresh. offset counts the items received so far. A pull resets it to 0, and
 * each successful page adds its size. For example, after a first page of 20 the next load starts
 * at 20. Failures set queryError, and the final-call handler sets finalState.
 */
package com.veldalin.lingmeng.lmcore.viewmodel

import androidx.lifecycle.MutableLiveData
import com.veldalin.lingmeng.common.basic.Requests
import com.veldalin.lingmeng.common.bean.RootListLiveData
import com.veldalin.lingmeng.common.bean.beans.RoomUserInfo
import com.veldalin.lingmeng.common.bean.form.QueryRoomUserForm
import com.veldalin.lingmeng.common.commonviewmodel.BaseViewModel
import com.veldalin.lingmeng.common.net.requestservice.LiveRoomService
import com.veldalin.lingmeng.common.suger.handleResponse

class OnlineRoyalViewModel : BaseViewModel(){

    val queryDataList by lazy { MutableLiveData<RootListLiveData<RoomUserInfo>>() }
    val queryError by lazy { MutableLiveData<Boolean>() }
    val finalState by lazy { MutableLiveData<Boolean>() }

    var offset = 0

    fun listRoomRoyalUser(programId: Int, isPull: Boolean) {
        if (isPull) {
            offset = 0
        }
        handleResponse(Requests.create<LiveRoomService>(LiveRoomService::class.java)
                .listRoomRoyalUser(QueryRoomUserForm(programId, offset)),
                makeSubscriber<RootListLiveData<RoomUserInfo>> {
                    offset += it.list.size
                    // Marks the page so the observer can tell a refreshed first page from a
                    // further page.
                    it.isPull = isPull
                    queryDataList.value = it
                }.ifError {
                    queryError.value = true
                }.withFinalCall {
                    finalState.value = true
                }
        )
    }
}
