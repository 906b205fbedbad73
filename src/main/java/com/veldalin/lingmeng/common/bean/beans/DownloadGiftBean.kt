/*
 * One gift item's goods picture; Serializable because DownloadGift's serialized giftList holds it.
 */
package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

data class DownloadGiftBean(
        var goodsPic: String = ""
)  : Serializable
