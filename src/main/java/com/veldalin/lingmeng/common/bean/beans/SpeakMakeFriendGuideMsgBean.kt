package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

/**
 * 软件自动弹出，引导语bean
 */
data class SpeakMakeFriendGuideMsgBean(
    var textMsg: String = "",
    var anchorId: Long = 0L,
    var userId: Long = 0L,
    var programId: Long = 0L,
    var makeFriendAutoMsgType: String = ""
) : Serializable
