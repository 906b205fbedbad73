/*
 * Loads a program's room manager users page by page, keeping a running offset that a pull resets
 * to zero and each successful page advances. Results, errors and completion are published through
 * separate LiveData fields that observers watch.
 */
package com.veldalin.lingmeng.lmcore.viewmodel

import androidx.lifecycle.MutableLiveData
import com.veldalin.lingmeng.common.basic.Requests
import com.veldalin.lingmeng.common.bean.RootListLiveData
import com.veldalin.lingmeng.common.bean.beans.RoomUserInfo
import com.veldalin.lingmeng.common.bean.form.QueryManagerForm
import com.veldalin.lingmeng.common.commonviewmodel.BaseViewModel
import com.veldalin.lingmeng.common.net.requestservice.LiveRoomService
import com.veldalin.lingmeng.common.suger.handleResponse

class ManagerListViewModel : BaseViewModel() {
    val finalState: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }
    val queryDataList: MutableLiveData<RootListLiveData<RoomUserInfo>> by lazy { MutableLiveData<RootListLiveData<RoomUserInfo>>() }
    val queryError: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }

    /**
     * Start position sent with the next query, for example two pages of 20 and 15 users leave it
     * at 35.
     */
    var offset: Int = 0

    fun listRoomMangerUser(programId: Int, isPull: Boolean) {
        if (isPull) {
            offset = 0
        }

        val form = QueryManagerForm(programId, offset)
        Requests.create(LiveRoomService::class.java).listRoomMangerUser(form)
            .handleResponse(makeSubscriber<RootListLiveData<RoomUserInfo>> {
                // The offset grows by the size of the returned list, so an empty page leaves it
                // unchanged.
                it.let { vo ->
                    offset += vo.list.size
                    // The result carries the pull flag so observers can tell which kind of request
                    // produced it.
                    vo.isPull = isPull
                    queryDataList.value = vo
                }
            }.ifError {
                queryError.value = true
            }.withFinalCall {
                // Set from the subscriber's final callback, apart from the data and error paths.
                finalState.value = true
            })
    }

}
