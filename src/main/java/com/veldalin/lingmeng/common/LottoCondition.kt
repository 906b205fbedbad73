/*
 * String keys for the actions a lotto entry can require; the values are PascalCase whatever the
 * casing of the constant names.
 */
package com.veldalin.lingmeng.common

object LottoCondition {
    /**
     * 关注
     */
    const val FOLLOW = "Follow"
    /**
     * 加入粉丝团
     */
   const val FANS_TEAM = "FansTeam"
    /**
     * 公屏发言
     */
   const val PubMsg = "PubMsg"
    /**
     * 弹幕
     */
    const val DANMU = "DanMu"
    /**
     * 送礼
     */
    const val SEND_GIFT = "SendGift"
}
