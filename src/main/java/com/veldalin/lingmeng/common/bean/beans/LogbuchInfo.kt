package com.veldalin.lingmeng.common.bean.beans

/**
 *@desc:联播信息
 */
data class LogbuchInfo (
        var anchorId :Long = 0,//主播ID
        var headPic :String = "",//主播头像
        var landlord: Boolean? = null,//true：房主 false：嘉宾
        var isLiving :Boolean = false,//是否在直播中
        var pkScore :Long = 0,//pk分数
        var programId: Long = 0//PK的节目ID
)
