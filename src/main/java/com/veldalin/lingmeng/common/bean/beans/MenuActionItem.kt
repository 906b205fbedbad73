package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

/**
 * 直播间更多菜单中的一项；分享项带 shareInfo
 */
data class MenuActionItem(
    var itemCode: String = "",
    var itemName: String = "",
    var itemPic: String = "",
    var itemUrl: String = "",
    var extJsonCfg: String = "",
    var miniUserName: String = "",
    var tag: String? = null,//任务角标
    var shareInfo: ShareObject = ShareObject()
) : Serializable
