/*
 * Loads the online royal users of a chat room and hands each outcome to the view layer through
 * three LiveData fields. listRoomRoyalUser builds its form from the program id alone and passes
 * three callbacks to handleResponse. The success callback adds the page size to offset, tags the
 * page with the pull flag and posts it. The error callback posts true to queryError, and the final
 * callback posts true to finalState.
 */
package com.veldalin.lingmeng.chat.viewmodels

import androidx.lifecycle.MutableLiveData
import com.veldalin.lingmeng.common.basic.Requests
import com.veldalin.lingmeng.common.bean.RootListLiveData
import com.veldalin.lingmeng.common.bean.beans.RoomUserInfo
import com.veldalin.lingmeng.common.bean.form.ChatRoomForm
import com.veldalin.lingmeng.common.commonviewmodel.BaseViewModel
import com.veldalin.lingmeng.common.net.requestservice.ChatRoomService
import com.veldalin.lingmeng.common.suger.handleResponse

/**
 * 在线贵族
 *
 */
class ChatOnlineRoyalViewModel : BaseViewModel() {


    //当前偏移量
    var offset = 0

    //响应数据
    val queryDataList by lazy { MutableLiveData<RootListLiveData<RoomUserInfo>>() }
    //分页查询错误
    val queryError by lazy { MutableLiveData<Boolean>() }
    //分页查询最终回调
    val finalState by lazy { MutableLiveData<Boolean>() }

    val service by lazy { Requests.create(ChatRoomService::class.java) }

    /**
     * 分页拉取贵族
     */
    fun listRoomRoyalUser(programId: Int, isPull: Boolean) {
        // A pull restarts the running count, so offset goes back to 0 before the request is made.
        if (isPull) {
            offset = 0
        }
        val form = ChatRoomForm(programId)
        service.listRoomRoyalUser(form)
                .handleResponse(
                        makeSubscriber<RootListLiveData<RoomUserInfo>> {
                            // offset is a running total of received rows: a pull resets it to 0,
                            // 20 rows then make it 20, and a later non-pull page of 15 makes it
                            // 35.
                            offset += it.list.size
                            // The flag travels with the page, so observers of queryDataList know
                            // which kind of load produced it.
                            it.pull = isPull
                            queryDataList.value = it
                        }.ifError {
                            // setValue notifies observers even when the value is unchanged, so
                            // every failure is seen although only true is ever posted.
                            queryError.value = true
                        }
                                .withFinalCall {
                                    finalState.value = true
                                }
                )
    }
}
