package com.veldalin.lingmeng.common.bean.beans.message

/**
 * 消息
 * @property newCount Int? 该消息未读数量
 * @property createTime Long
 * @property createTimeStr String
 * @property detailText String  消息的内容
 * @property title String
 * @property body String
 * @property pic String?
 * @property touchType String?
 * @property touchValue String?
 * @property displayType String?
 * @property sysType String?
 * @property userId Int
 * @property noticeSn Long
 * @property miniUserName String
 * @property msgType Int = 0
 * @property programId Int?
 * @constructor
 */
data class MessageBean(
        var programId: Int? = null,
        var newCount: Int? = null,
        var createTime: Long = 0L,
        var createTimeStr: String = "",
        var detailText: String = "",
        var title: String = "",
        var body: String = "",
        var pic: String? = null,
        var touchType: String? = null,
        var touchValue: String? = null,
        var displayType: String? = null,
        var sysType: String? = null,
        var userId: Int = 0,
        var noticeSn: Long = 0L,
        var miniUserName: String = "",
        var msgType: Int = 0
)
