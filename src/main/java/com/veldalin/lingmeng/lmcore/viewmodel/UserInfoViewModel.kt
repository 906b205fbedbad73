/*
 * Loads a user's profile for a live room, a chat or a room's anchor, and sends friend requests,
 * with results going out through LiveData. Each query posts true to showLoading, then gives
 * handleResponse the service call and a subscriber; that subscriber posts true to hideLoading and
 * the UserInfoInRoom to data, and its error branch calls questError to post null. All three
 * queries write the same data field, so observers see whichever result was posted last. Both
 * services are built lazily through Requests.create.
 */
package com.veldalin.lingmeng.lmcore.viewmodel

import androidx.lifecycle.MutableLiveData
import com.veldalin.lingmeng.common.basic.Requests
import com.veldalin.lingmeng.common.bean.beans.UserInfoInRoom
import com.veldalin.lingmeng.common.bean.beans.VoidResult
import com.veldalin.lingmeng.common.bean.ResponseError
import com.veldalin.lingmeng.common.bean.form.RequestFriendForm
import com.veldalin.lingmeng.common.bean.form.UserProgramForm
import com.veldalin.lingmeng.common.commonviewmodel.BaseViewModel
import com.veldalin.lingmeng.common.net.requestservice.LiveRoomService
import com.veldalin.lingmeng.common.net.requestservice.UserService
import com.veldalin.lingmeng.common.suger.handleResponse
import com.veldalin.lingmeng.common.utils.ToastUtils

//用户信息.
class UserInfoViewModel : BaseViewModel() {


    //当前用户在当前房间内信息
    val data: MutableLiveData<UserInfoInRoom> by lazy {
        MutableLiveData<UserInfoInRoom>()
    }

    val hideLoading: MutableLiveData<Boolean> by lazy {
        MutableLiveData<Boolean>()
    }
    val showLoading: MutableLiveData<Boolean> by lazy {
        MutableLiveData<Boolean>()
    }

    //操作返回
    val managerBack: MutableLiveData<String> by lazy { MutableLiveData<String>() }

    private val liveRoomService: LiveRoomService by lazy {
        Requests.create(LiveRoomService::class.java)
    }

    private val userService: UserService by lazy {
        Requests.create(UserService::class.java)
    }

    //房间内获取用户信息
    fun queryRoomSingleUser(form: UserProgramForm) {
        // Posted before the request starts; the query methods only ever post true here and to
        // hideLoading, never false.
        showLoading.value = true
        handleResponse(liveRoomService.queryRoomSingleUser(form), makeSubscriber<UserInfoInRoom> {
            hideLoading.value = true
            data.value = it
        }.ifError { questError() })


    }

    //聊天获取用户信息
    fun queryChatRoomSingleUser(form: UserProgramForm) {
        showLoading.value = true
        handleResponse(userService.queryChatUserInfo(form), makeSubscriber<UserInfoInRoom>() {
            hideLoading.value = true
            data.value = it
        }.ifError { questError() })
    }

    /**
     * Wraps tId in a RequestFriendForm; success shows a fixed toast, a ResponseError shows its own
     * message, and any other error shows nothing.
     */
    fun friendRequest(tId: Long) {
        //好友请求
        handleResponse(Requests.create(UserService::class.java).requestFriend(
            RequestFriendForm(tId)
        ), makeSubscriber<VoidResult> {
            ToastUtils.show("好友请求已发送")
        }.ifError {
            if (it is ResponseError) {
                ToastUtils.show(it.message)
            }
        }.withSpecifiedCodes(501))
    }

    fun queryRoomAnchorUser(form: UserProgramForm) {
        showLoading.value = true
        handleResponse(
            liveRoomService.queryRoomAnchorUser(form),
            makeSubscriber<UserInfoInRoom>() {
                hideLoading.value = true
                data.value = it
            }.ifError { questError() })


    }

    /**
     * Posts null into data, so observers read a null value as a failed lookup.
     */
    fun questError() {
        data.value = null
    }
}
