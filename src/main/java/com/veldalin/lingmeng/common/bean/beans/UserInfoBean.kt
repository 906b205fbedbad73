package com.veldalin.lingmeng.common.bean.beans

/**
 * Only userId is required; royalLevel defaults to -1, not 0 as in UserInfo.
 */
data class UserInfoBean(
        var userId: Int,//用户id
        var isAnchor: Boolean = false,//是否是主播
        var royalLevel: Int = -1,//皇室等级
        var userPortrait: String = "",//头像
        var displayType: List<String>? = null,//头饰
        var programName: String = "" //排麦名称
)
