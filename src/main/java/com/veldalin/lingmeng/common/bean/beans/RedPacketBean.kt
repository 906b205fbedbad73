/*
 * redId, programId and logoPic may be null; the three title texts default to empty strings.
 */
package com.veldalin.lingmeng.common.bean.beans

/**
 * 首页红包：所在房间、标题和按钮文字
 */
class RedPacketBean {
    var isShow: Boolean = false//是否弹出
    var redId: Int? = null
    var programId: Int? = null
    var logoPic: String? = null
    var title: String = ""
    var subTitle: String = ""
    var actionShowTitle: String = ""
}
