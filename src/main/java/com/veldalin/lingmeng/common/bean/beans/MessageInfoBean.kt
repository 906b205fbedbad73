/*
 * Three triples of content, count and time, for system, interaction and manager activity messages.
 */
package com.veldalin.lingmeng.common.bean.beans

/**
 * 消息页头部的未读数、最新内容和时间。actMsgCount is the activity count under its other name.
 */
class MessageInfoBean {
    var sysMsgContent: String = ""
    var sysMsgCount: Int = 0
    var sysMsgTime: Long = 0L
    var interactContent: String = ""
    var interactCount: Int = 0
    var interactTime: Long = 0L
    var managerActMsgContent: String = ""
    var managerActMsgCount: Int = 0
    var managerActMsgTime: Long = 0L
    /**
     * Has no backing field: a write of 3 here sets managerActMsgCount to 3, and a read returns
     * that field.
     */
    var actMsgCount: Int
        get() = managerActMsgCount
        set(value) {
            managerActMsgCount = value
        }
}
