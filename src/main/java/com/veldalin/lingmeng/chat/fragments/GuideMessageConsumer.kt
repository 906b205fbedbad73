/*
 * RxJava Consumer that, on each emitted Long, sends a private simulate message of type
 * "type_message_guide" to targetId carrying the guide bean. The emitted value itself is ignored,
 * and every call sends the same data again.
 */
package com.veldalin.lingmeng.chat.fragments

import com.veldalin.lingmeng.common.bean.beans.SpeakMakeFriendGuideMsgBean
import com.veldalin.lingmeng.common.manager.RongCloudManager

import io.reactivex.functions.Consumer
import io.rong.imlib.model.Conversation

internal class GuideMessageConsumer(
    private val targetId: String,
    private val data: SpeakMakeFriendGuideMsgBean
) :
    Consumer<Long> {
    override fun accept(it: Long?) {
        RongCloudManager.sendSimulateMessage(
            targetId, "0", null,
            Conversation.ConversationType.PRIVATE, "type_message_guide", data
        )
    }
}
