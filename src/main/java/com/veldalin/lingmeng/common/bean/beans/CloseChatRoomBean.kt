package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

// 主播结束直播
class CloseChatRoomBean : Serializable {
    /**
     * 此次直播观看人数
     */
    var userNum: Int = 0
    /**
     * 本场直播观众送的礼物价值
     */
    var cardNum: Int = 0
    /**
     * 下指令方式（心跳租价，gm后台操作）
     */
    var closeType: String = ""
    /**
     * 主播用户编号
     */
    var userId: String = ""
    /**
     * 主播头像
     */
    var headerPic: String = ""
    /**
     * 主播特权载体图片
     */
    var royalPic: String = ""
}
