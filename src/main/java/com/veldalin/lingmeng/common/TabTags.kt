/*
 * String tags for tabs and guest views; the values mix lowercase and PascalCase, so match them
 * exactly.
 */
package com.veldalin.lingmeng.common

object TabTags {

    const val TAB_TAG_ONLINE = "online"
    const val TAB_TAG_ROYAL = "royal"
    const val TAB_TAG_MANAGER = "manager"
    const val TAB_TAG_GUARD = "guard"
    /**
     * From here the values are PascalCase, and the constant names drop the TAB_TAG_ prefix.
     */
    const val FANS = "Fans"
    const val CARD = "Card"
    const val CAR = "Car"
    const val HEAD_FRAME = "HeadFrame"
    const val MEDAL = "Medal"
    /**
     * 公聊模版
     */
    const val PUBLIC_CHAT_BUBBLE = "PublicBubble"
    /**
     * 游客模式-他人主页
     */
    const val GUEST_WATCH_OTHER = "guest_watch_other"

    /**
     * 游客模式-我
     */
    const val GUEST_WATCH_MINE = "guest_watch_mine"

}
