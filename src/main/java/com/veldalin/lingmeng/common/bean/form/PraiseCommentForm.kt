package com.veldalin.lingmeng.common.bean.form

import java.io.Serializable

/**
 * Every field is required, with no defaults; objectId is the video or post id.
 */
class PraiseCommentForm(
    //对象类型
    var objectType: String,
    //评论Id
    var commentId: Long,
    //操作
    var operate: String,
    //对象id
    var objectId: Long//对象id，视频/帖子Id
) : Serializable
