/*
 * Describes a download gift offer: auto-pop flag, gift items, background picture and program id.
 */
package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

data class DownloadGift(
        var autoPop: Boolean = false,
        var giftList: ArrayList<DownloadGiftBean> = arrayListOf(),
        var backgroundPic: String = "",
        var programId: Int = 0
) : Serializable
