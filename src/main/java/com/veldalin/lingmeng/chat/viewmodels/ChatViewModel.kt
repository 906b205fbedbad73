/*
 * Loads the friend list from the server and stores it locally through ChatUserDbUtils, checks
 * whether the user may create a chat room, and creates one. Results reach the UI only through the
 * LiveData fields. queryUserDetailInfo and createChatRoom share one isRequesting flag, so only one
 * of the two can be in flight at a time. clearState, editState, editStateEnable and readState are
 * never written in this class, so other code must set and observe them.
 */
package com.veldalin.lingmeng.chat.viewmodels

import androidx.lifecycle.MutableLiveData
import com.veldalin.lingmeng.common.basic.Requests
import com.veldalin.lingmeng.common.bean.ResponseError
import com.veldalin.lingmeng.common.bean.beans.CreateChatInfo
import com.veldalin.lingmeng.common.bean.beans.tables.ChatUser
import com.veldalin.lingmeng.common.bean.form.CreateForm
import com.veldalin.lingmeng.common.bean.form.EmptyForm
import com.veldalin.lingmeng.common.commonviewmodel.BaseViewModel
import com.veldalin.lingmeng.common.net.requestservice.UserService
import com.veldalin.lingmeng.common.suger.handleResponse
import com.veldalin.lingmeng.common.utils.ChatUserDbUtils
import com.veldalin.lingmeng.common.utils.ToastUtils

class ChatViewModel : BaseViewModel() {

    /**
     * Created once per view model and reused by all three requests.
     */
    private val userService = Requests.create(UserService::class.java)

    //单条消息的删除状态
    val clearState: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }
    //已读的编辑状态
    val editState: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }
    //分类监听 editState 状态值 的变化
    val editStateEnable: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }
    //取消消息已读
    val readState: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }
    //获取创建群聊的信息
    val showCreateAlert: MutableLiveData<CreateChatInfo> by lazy { MutableLiveData<CreateChatInfo>() }
    //获取创建群聊的返回值
    val createRoomSuccess: MutableLiveData<CreateChatInfo> by lazy { MutableLiveData<CreateChatInfo>() }
    //取消弹出框
    val dismissAlert: MutableLiveData<Boolean> by lazy {
        MutableLiveData<Boolean>()
    }

    /**
     * 查询最新的好友列表
     */
    fun getFriends() {
        // Has no in-flight guard, so each call sends a new request.
        val observable = userService.queryFriends(EmptyForm())
        handleResponse(observable, makeSubscriber<List<ChatUser>> {
            // The server list is passed whole to updateAllUser.
            ChatUserDbUtils.updateAllUser(it)
        })
    }

    /**
     * Shared by both room methods, so a permission check blocks a create call and the reverse. It
     * is cleared only inside the withFinalCall blocks. If those blocks never run, both methods
     * keep returning early.
     */
    private var isRequesting: Boolean = false

    /**
     * 查询用户创建聊天室权限
     */
    fun queryUserDetailInfo() {
        // A repeated tap while a request is pending is dropped silently, not queued.
        if (isRequesting) {
            return
        }
        isRequesting = true
        val observable = userService.checkRoomPermission()
        handleResponse(observable, makeSubscriber<CreateChatInfo> {
            showCreateAlert.value = it
        }.withFinalCall {
            isRequesting = false
        })
    }

    /**
     * 创建聊天室房间号
     */
    fun createChatRoom(roomName: String) {
        if (isRequesting) {
            return
        }
        isRequesting = true
        val observable = userService.createChatRoom(CreateForm(roomName))
        handleResponse(observable, makeSubscriber<CreateChatInfo> {
            createRoomSuccess.value = it
            ToastUtils.show("创建聊天室成功!")
            dismissAlert.value = true
        }.ifError {
            // Only business code 501 shows the server's message and closes the dialog. Any other
            // error leaves the dialog open with no toast from this block.
            if (it is ResponseError && it.busiCode == 501) {
                ToastUtils.show(it.busiMessage)
                dismissAlert.value = true
            }
        }.withSpecifiedCodes(501).withFinalCall {
            isRequesting = false
        })
    }

}
