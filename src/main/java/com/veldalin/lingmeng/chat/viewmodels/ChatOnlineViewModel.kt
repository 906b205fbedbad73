/*
 * Pages through the users online in a chat room and hands each outcome to the view layer through
 * three LiveData fields. listRoomUser sends the room id together with the current offset, which
 * stays at 0 after a pull. On success the page size is added to offset and the page is posted with
 * its pull flag. The error callback posts true to queryError, and the final callback posts true to
 * finalState.
 */
package com.veldalin.lingmeng.chat.viewmodels

import androidx.lifecycle.MutableLiveData
import com.veldalin.lingmeng.common.basic.Requests
import com.veldalin.lingmeng.common.bean.beans.OnlineLiveData
import com.veldalin.lingmeng.common.bean.beans.RoomUserInfo
import com.veldalin.lingmeng.common.bean.form.ChatRoomUserForm
import com.veldalin.lingmeng.common.commonviewmodel.BaseViewModel
import com.veldalin.lingmeng.common.net.requestservice.ChatRoomService
import com.veldalin.lingmeng.common.suger.handleResponse

class ChatOnlineViewModel : BaseViewModel() {


    //当前偏移量
    var offset = 0

    //响应数据
    val queryDataList by lazy { MutableLiveData<OnlineLiveData<RoomUserInfo>>() }
    //分页查询错误
    val queryError by lazy { MutableLiveData<Boolean>() }
    //分页查询最终回调
    val finalState by lazy { MutableLiveData<Boolean>() }

    val service by lazy { Requests.create(ChatRoomService::class.java) }

    /**
     * 分页拉取在线用户，成功后会自动将偏移量赋值，直接使用即可
     */
    fun listRoomUser(chatRoomId: Int, isPull: Boolean) {
        // The reset has to happen before the form is built, so a pull always asks from offset 0.
        if (isPull) {
            offset = 0
        }
        // Passing offset means each follow-up request starts after the rows that have already
        // arrived.
        val form = ChatRoomUserForm(chatRoomId, offset)
        service.listRoomUser(form)
                .handleResponse(
                        makeSubscriber<OnlineLiveData<RoomUserInfo>> {
                            // For example, a pull returning 20 rows sets offset to 20, so the next
                            // load sends 20; a further 15 rows raise it to 35.
                            offset += it.list.size
                            it.pull = isPull
                            queryDataList.value = it
                        }.ifError {
                            // setValue notifies observers even when the value is unchanged, so
                            // repeated failures still reach them.
                            queryError.value = true
                        }
                                .withFinalCall {
                                    finalState.value = true
                                }
                )
    }
}
