package com.veldalin.lingmeng.common.bean.beans

/**
 * Not Serializable, unlike the DownloadGift and DownloadGiftBean beans.
 */
data class DrawContent(
        var beans: Int = 0,
        var contentType: String = "",
        var giftName: String = "",
        var giftNum: Int = 0
)
