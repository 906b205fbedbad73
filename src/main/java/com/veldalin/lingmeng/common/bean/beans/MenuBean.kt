/*
 * Both item lists default to empty; shareInfo alone may be null.
 */
package com.veldalin.lingmeng.common.bean.beans

/**
 * 直播间更多菜单：功能项、活动项和分享信息
 */
class MenuBean {
    var menuItems: List<MenuActionItem> = listOf()
    var actItems: List<MenuActionItem> = listOf()
    var shareInfo: ShareObject? = null
}
