/*
 * Data class for one menu item; its seven fields default to empty strings or false.
 */
package com.veldalin.lingmeng.common.bean.beans

data class NewMenuActionItem(
        var itemCode: String = "",
        var itemName: String = "",
        var itemPic: String = "",
        var showRed: Boolean = false,
        var extJsonCfg: String = "",
        var itemUrl: String = "",
        var miniUserName: String = ""
)
