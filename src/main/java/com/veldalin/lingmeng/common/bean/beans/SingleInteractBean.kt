package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

/**
 * 一条互动消息（点赞、评论、好友申请）
 */
data class SingleInteractBean(
    var noticeId: Long = 0L,
    var userId: Long = 0L,//发消息的用户
    var headPic: String = "",
    var nickname: String = "",
    var msg: String = "",
    var createTime: Long = 0L,
    var friendOptType: String = "",//request：好友申请
    var socialType: String = "",//Post 动态；Video 视频
    var objectId: Long = 0L
) : Serializable
