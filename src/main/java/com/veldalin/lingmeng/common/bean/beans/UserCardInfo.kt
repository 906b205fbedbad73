package com.veldalin.lingmeng.common.bean.beans

/**
 * 点击用户头像弹窗信息
 */
data class UserCardInfo(
        var programId: Int=-1,
        var chatRoomId:Long=-1,
        var userId: Int,
        var royalLevel: Int = -1,
        var userPortrait: String="",
        var isAnchor: Boolean = false,
        var displayType: List<String>? = null,//用户头像弹窗内显示身份相关内容
        var cardEnterType: Int = 1,//弹窗入口类型
        var programName: String=""
): BaseDialogBean()
