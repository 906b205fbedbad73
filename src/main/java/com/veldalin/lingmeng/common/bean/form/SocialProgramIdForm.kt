package com.veldalin.lingmeng.common.bean.form

import java.io.Serializable

/**
 * 关注 房间 只需要 programId字段
 */
class SocialProgramIdForm(
        var videoId:Long?=null,//视频id
        var programId: Int?=null,
        var offset: Int?=null,
        var postId: Long?=null,//动态
        var objectId: Long?= null,//-- 必传-- 视频ID或帖子ID
        var objectType: String?= null,//--必传--
        //1-正常 2-删除
        var type: Int? = null,
        var lastId: Long? = null,
        var operateType: Int? = null,
        var extDataJson: String? = null
):Serializable
{

}
