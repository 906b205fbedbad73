/*
 * Holds one video entry in a serializable data class. Identity is reduced to videoId: equals and
 * hashCode read nothing else, so sets, maps and list lookups treat any two instances with the same
 * videoId as one item. replaceData refreshes a kept instance from a newer copy of the same video.
 * It copies only the display fields and leaves the local upload fields (isNativeVedio, progress,
 * errorStatus, videoCoverPath) untouched.
 */
package com.veldalin.lingmeng.common.bean.beans.tables

import java.io.Serializable

data class SingleDynamicVideo(
        var pId: Long = 0L,
        //用户头像
        var headPic: String = "",
        //用户昵称
        var nickname: String = "",
        //缩略图
        var pic: String = "",
        //图片大小
        var picSize: String = "",
        //点赞数量
        var praiseNum: Long = 0,
        //视频描述
        var content: String = "",
        //	是否下播；下播 true ; false 未下播
        var living: Boolean = false,
        //点赞状态 true 点过赞 false 未点过赞
        var praiseStatus: Boolean = false,

        //视频宽高比例
        var scale: Double = 0.0,
        //分享数量
        var shareNum: Long = 0,
        //视频播放地址
        var url: String = "",
        //上传视频所属节目ID
        var programId: Long = 0L,
        //是否关注
        var followStatus: Boolean = false,
        var createTime: Long = System.currentTimeMillis(),
        //管理员标识
        //视频所有者ID                                     1-是管理员 ，2-是自己
        var owner: Int = 0,
        //type
        var type: String = "SQUARE",
        //视频所属节目的用户id
        var userId: Long = 0L,
        //视频id
        var videoId: Long = 0L,
        //视频审核状态
        var status: String = "",
        //审核拒绝 原因
        var remark: String = "",
        var videoCoverPath: String = "",//视频封面链接  只用于显示发布失败的封面
        //是否是本地视频
        var isNativeVedio: Boolean = false,
        //上传进度
        var progress: Int = 0,
        //上传失败标识
        var errorStatus: Boolean = false,
        //评论的数量
        var commentNum: Long = 0,
        //view home picture url
        var tagPic: String = ""
) : Serializable {
    /**
     * Two instances that both still have the default videoId of 0 compare equal, even when every
     * other field differs.
     */
    override fun equals(other: Any?): Boolean {
        if (other is SingleDynamicVideo) {
            return this.videoId == other.videoId
        } else {
            return false
        }
    }

    /**
     * This matches equals, which keeps hashed collections consistent. Changing videoId while the
     * object sits in a HashSet or HashMap strands it under its old bucket.
     */
    override fun hashCode(): Int {
        return videoId.hashCode()
    }

    /**
     * Does nothing when the ids differ. Otherwise it overwrites the fields below in place, and
     * owner, type, status, remark, createTime, pId and tagPic keep their current values.
     */
    fun replaceData(item: SingleDynamicVideo) {
        if (this.videoId != item.videoId)
            return
        headPic = item.headPic
        nickname = item.nickname
        pic = item.pic
        picSize = item.picSize
        praiseNum = item.praiseNum
        content = item.content
        living = item.living
        praiseStatus = item.praiseStatus
        scale = item.scale
        shareNum = item.shareNum
        url = item.url
        programId = item.programId
        followStatus = item.followStatus
        commentNum = item.commentNum
        userId = item.userId
    }

    /**
     * Replaces the generated data-class string with a shorter one that leaves out pId, owner,
     * type, the review fields and the upload fields.
     */
    override fun toString(): String {
        return "SingleDynamicVideo(headPic='$headPic', nickname='$nickname', pic='$pic', picSize='$picSize', praiseNum=$praiseNum, content='$content', living=$living, praiseStatus=$praiseStatus, scale=$scale, shareNum=$shareNum, url='$url', programId=$programId, followStatus=$followStatus, videoId=$videoId)"
    }
}
