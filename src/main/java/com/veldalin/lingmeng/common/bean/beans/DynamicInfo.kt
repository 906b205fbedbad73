package com.veldalin.lingmeng.common.bean.beans

import com.veldalin.lingmeng.common.base.annoations.CompareMeta

import java.io.Serializable

/**
 * 广场的一条动态（图文或视频）：status P 审核中，R 违规（remark 为原因）
 */
class DynamicInfo : Serializable {
    @CompareMeta
    var postId: Long = 0L
    var type: String = ""//Video 视频，其余为图文
    var content: String = ""
    var pic: List<String?> = listOf()
    var picSize: String = ""
    var videoScale: Float = 0f
    var createTime: String = ""
    var status: String = ""
    var remark: String = ""
    var userId: Int = 0
    var programId: Int = 0
    var nickname: String = ""
    var headPic: String = ""
    var anchorLevel: Int = 0
    var isLiving: Boolean = false
    var followStatus: Boolean = false
    var shareNum: Long = 0L
    var commentNum: Long = 0L
    var praiseNum: Long = 0L
    var praiseStatus: Boolean = false
    var obj: Any? = null//关注页为空时，推荐的直播间列表

    /** One post is one postId (the @CompareMeta key): the lists find, merge and delete posts by it. */
    override fun equals(other: Any?): Boolean = other is DynamicInfo && other.postId == postId

    override fun hashCode(): Int = postId.hashCode()
}
