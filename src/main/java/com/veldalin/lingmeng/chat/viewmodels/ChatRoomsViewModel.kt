/*
 * Loads the chat room list in offset-based pages and checks a room password before entry.
 * getChatRoomList keeps a running offset across calls and resets it on refresh. checkEnter reads
 * the password and chatroomId fields, which the caller sets beforehand, and reports success
 * through checkState.
 */
package com.veldalin.lingmeng.chat.viewmodels

import androidx.lifecycle.MutableLiveData
import com.veldalin.lingmeng.common.basic.Requests
import com.veldalin.lingmeng.common.bean.ResponseError
import com.veldalin.lingmeng.common.bean.beans.BaseOffsetBean
import com.veldalin.lingmeng.common.bean.beans.ChatRoom
import com.veldalin.lingmeng.common.bean.beans.VoidResult
import com.veldalin.lingmeng.common.bean.form.EnterChatRoomForm
import com.veldalin.lingmeng.common.bean.form.OffsetForm
import com.veldalin.lingmeng.common.commonviewmodel.BaseViewModel
import com.veldalin.lingmeng.common.net.requestservice.UserService
import com.veldalin.lingmeng.common.suger.handleResponse
import com.veldalin.lingmeng.common.utils.ToastUtils

class ChatRoomsViewModel : BaseViewModel() {

    private val mUserService = Requests.create(UserService::class.java)

    val chatRoomList: MutableLiveData<List<ChatRoom>> by lazy { MutableLiveData<List<ChatRoom>>() }

    val checkState:MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }

    /**
     * Holds the hasMore flag from the most recent page.
     */
    var hasMore = false
    private var mOffset = 0
    var mRrefresh = false
    var password = ""
    var chatroomId=""
    var ownerUserId=""

    /**
     * Worked example: starting from offset 0, a page of 20 rooms moves mOffset to 20, so the next
     * call asks from 20. A refresh resets mOffset to 0 first. chatRoomList is given only the page
     * just fetched, and mRrefresh records whether that load was a refresh.
     */
    fun getChatRoomList(refresh: Boolean = false){
        if (refresh){
            mOffset = 0
        }
        mRrefresh = refresh
        mUserService.chatRoomList(OffsetForm(mOffset)).handleResponse(makeSubscriber<BaseOffsetBean<ChatRoom>>{
            hasMore = it.hasMore
            mOffset += it.list.size
            if (refresh){
                chatRoomList.value=it.list
            }else{
                chatRoomList.value=it.list
            }

        })
    }

    fun checkEnter(){
        // checkState is only ever set to true; a failure leaves it unchanged and shows a
        // ResponseError's busiMessage.
        mUserService.checkEnter(EnterChatRoomForm(password,chatroomId)).handleResponse(makeSubscriber<VoidResult> {
            checkState.value=true
        }.ifError {
            if (it is ResponseError){
                ToastUtils.show(it.busiMessage)
            }
        }.withSpecifiedCodes(503, 501))
    }

}
