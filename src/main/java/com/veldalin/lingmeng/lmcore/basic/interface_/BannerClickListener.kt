/*
 * Callback invoked with the RoomBanner model of a clicked banner.
 */
package com.veldalin.lingmeng.lmcore.basic.interface_

import com.veldalin.lingmeng.common.bean.beans.RoomBanner

interface BannerClickListener {
    fun click(model: RoomBanner)
}
