/*
 * Joins a RongCloud chat room and reports the outcome through joinData as true or false. Nothing
 * in this class writes joinChatRoomFlag.
 */
package com.veldalin.lingmeng.common.viewModel

import androidx.lifecycle.MutableLiveData
import com.veldalin.lingmeng.common.commonviewmodel.BaseViewModel
import com.veldalin.lingmeng.common.manager.RongCloudManager
import io.rong.imlib.RongIMClient

/**
 * 加入融云聊天室，结果放在 joinData
 */
class JoinChatRoomViewModel : BaseViewModel() {

    /**
     * 加入聊天室的结果：true 成功，false 失败
     */
    val joinData by lazy { MutableLiveData<Boolean>() }

    /**
     * 主播点了开播，需要加入聊天室
     */
    val joinChatRoomFlag by lazy { MutableLiveData<Boolean>() }

    /**
     * @param mine 自己所在的聊天室：消息记录在本地，不拉取历史消息
     */
    fun joinChatRoom(chatRoomId: String, mine: Boolean = false) {
        // For the user's own room, -1 history messages are requested; any other room pulls its
        // last 10 on join.
        val historyCount = if (mine) -1 else 10
        RongCloudManager.joinChatRoom(chatRoomId, historyCount, object : RongIMClient.OperationCallback() {
            override fun onSuccess() {
                // postValue can be called from whatever thread the callback runs on.
                joinData.postValue(true)
            }

            override fun onError(errorCode: RongIMClient.ErrorCode) {
                logger.info("加入聊天室失败 $chatRoomId $errorCode")
                joinData.postValue(false)
            }
        })
    }
}
