/*
 * Open and Serializable, with commentId as its one CompareMeta field; a replyId of 0 marks a
 * top-level comment, while 57 marks a reply to comment 57.
 */
package com.veldalin.lingmeng.common.bean.beans

import com.veldalin.lingmeng.common.base.annoations.CompareMeta

import java.io.Serializable

/**
 * 一条评论；replyId 大于 0 时为对 replyId 那条评论的回复
 */
open class SingleComment : Serializable {
    @CompareMeta
    var commentId: Long = 0L
    var replyId: Long = 0L
    var objectId: Long = 0L//所属动态或视频
    var comment: String = ""
    var commentNum: Long = 0L//回复数
    var createTime: Long = 0L
    var nickname: String = ""
    var headPic: String = ""
    var toNickname: String = ""//被回复的人
    var praiseNum: Long = 0L
    var praised: Boolean = false
    var isAuthor: Boolean = false
    var myComment: Boolean = false
}
