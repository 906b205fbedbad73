/*
 * Groups chat string constants: parameter keys for the conversation screen, the True/False flag
 * for entering a chat room through its button, and the room states.
 */
package com.veldalin.lingmeng.common.utils

object BusiConstantChat {

    object ParamsWithConversationActivity {
        /**
         * 发送消息的跳转
         */
        const val TYPE = "TYPE"//会话类型
        /**
         * Its value is "targetId" in camel case, unlike the other keys here, whose values equal
         * their names.
         */
        const val RONG_TID = "targetId"//融云使用的目标id
        const val TARGETID = "TARGETID"//自己定义的目标id
        const val OWNERID = "OWNERID"//自己的ID
        const val PRIVATE = "PRIVATE"//是否是私聊
        const val PSD_TO_CHATROOM = "PSD_TO_CHATROOM"//直接进入房间的密码
    }

    /**
     * 用来标识 直接通过到聊天室按钮进入聊天室
     */
    object ChatRoomStatusAction {
        const val True = "True"//直接通过到聊天室按钮进入聊天室
        const val False = "False"
    }

    /**
     * 聊天室状态
     */
    object ChatRoomStatus {
        const val OPEN = "Open"
        const val CLOSE = "Close"
        const val FULL = "Full"
    }
}
