/*
 * Chooses a view type for each chat Message from its content. Types 3 and 4 come from content
 * checks, 2 marks messages whose sender matches the logged-in user, and 1 covers everything else.
 * Content checks run first, so a message matching them gets 3 or 4 even when the user sent it. The
 * caller supplies systemTypeList, which decides which simulated message types become 3.
 */
package com.veldalin.lingmeng.chat.adapters

import com.chad.library.adapter.base.util.MultiTypeDelegate
import com.veldalin.lingmeng.common.bean.beans.RoomUserChatExtra
import com.veldalin.lingmeng.common.bean.beans.message.CustomMessage
import com.veldalin.lingmeng.common.bean.beans.message.CustomSimulateMessage
import com.veldalin.lingmeng.common.bean.beans.message.MessageActionBean
import com.veldalin.lingmeng.common.manager.RongCloudManager
import com.veldalin.lingmeng.common.suger.reportCrash
import com.veldalin.lingmeng.common.utils.JsonUtil
import com.veldalin.lingmeng.common.utils.SessionUtils
import io.rong.imlib.model.Message
import io.rong.message.TextMessage

class MessageTypeDelegate(private val systemTypeList: List<String?>) : MultiTypeDelegate<Message>() {

    override fun getItemType(t: Message?): Int {
        val content = t?.content

        if (content is TextMessage) {
            try {
                val extra = content.extra
                if (extra != null) {
                    var userChatExtra: RoomUserChatExtra? = null
                    try {
                        // Malformed extra JSON is only logged. userChatExtra stays null and the
                        // message falls through to the sender check.
                        userChatExtra = JsonUtil.deserializeAsObject(extra, RoomUserChatExtra::class.java)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                    if (userChatExtra != null) {
                        if (userChatExtra.msgType == 1)
                            return 3
                    }
                }
            } catch (e: NullPointerException) {
                reportCrash("MessageAdapter -> extra出错 = " + (content.extra ?: ""), e)
                e.printStackTrace()
            }
        } else if (content is CustomSimulateMessage) {
            val type = content.type
            if (systemTypeList.contains(type)) {
                return 3
            }
        } else if (content is CustomMessage) {
            try {
                // A context whose msyType is "11" yields 4, and "12" yields 3. Any other value, or
                // a parse failure, falls through to the sender check.
                val actionBean = JsonUtil.deserializeAsObject(content.context, MessageActionBean::class.java)
                if (actionBean.msyType == "11")
                    return 4
                if (actionBean.msyType == "12")
                    return 3
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        if (RongCloudManager.getRealUserId(t?.senderUserId) == "${SessionUtils.getUserId()}")
            return 2//自己发的消息
        return 1
    }
}
