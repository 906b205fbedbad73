/*
 * Holds source tags for the mini program invite flow. Every value starts with Mini, and all but
 * the register and download tags start with MiniEnter, naming where the user entered.
 */
package com.veldalin.lingmeng.common

object InviteFriendsConstants {

    /**
     * 进入直播后提示
     */
    const val REGISTRE = "MiniRegister"

    /**
     * 轮播横幅
     */
    const val ENTER_BANNER = "MiniEnterBanner"

    /**
     * 底部图标
     */
    const val ENTER_GAME_BUTTON = "MiniEnterGameButton"

    /**
     * 点击头像
     */
    const val ENTER_SHARE_MENU = "MiniEnterShareMenu"

    /**
     * 点击弹幕
     */
    const val ENTER_SYS_NOTICE = "MiniEnterSysNotice"

    /**
     * 公聊区
     */
    const val ENTER_PUBLIC_CHAT = "MiniEnterPublicChat"
    /**
     * 下载
     */
    const val DOWNLOAD = "MiniDownload"
}
