/*
 * Banner callbacks: one receives a code string to check, the other a banner to act on.
 */
package com.veldalin.lingmeng.lmcore.basic.interface_

import com.veldalin.lingmeng.common.bean.beans.RoomBanner

interface BannerListener {
    fun doCheck(bannerCodes: String)
    fun doAction(roomBean: RoomBanner)
}
