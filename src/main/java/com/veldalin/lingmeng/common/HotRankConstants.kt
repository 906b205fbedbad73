/*
 * Holds lowercase string keys for five ranking lists: chat, gift, fans, watch and card.
 */
package com.veldalin.lingmeng.common

object HotRankConstants {

    /**
     * 畅聊榜
     */
    const val ITEM_CHAT = "chat"
    /**
     * 财富榜
     */
    const val ITEM_GIFT = "gift"
    /**
     * 粉丝榜
     */
    const val ITEM_FANS = "fans"
    /**
     * 排榜
     */
    const val ITEM_WATCH = "watch"
    /**
     * 点亮榜
     */
    const val ITEM_CARD = "card"
}
