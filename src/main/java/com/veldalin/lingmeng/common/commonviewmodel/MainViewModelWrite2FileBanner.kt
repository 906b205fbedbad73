package com.veldalin.lingmeng.common.commonviewmodel

import com.veldalin.lingmeng.common.bean.beans.RoomBanner
import com.veldalin.lingmeng.common.utils.BusiConstant
import com.veldalin.lingmeng.common.utils.ImageUtils

import io.reactivex.functions.Consumer

/**
 * Only pic-type banners start an image request; every other resType is passed over.
 */
internal object MainViewModelWrite2FileBanner : Consumer<RoomBanner> {
    override fun accept(banner: RoomBanner) {
        if (banner.resType == BusiConstant.BannerResType.pic) {
            // Only requests the picture; the loaded bitmap is not used here
            ImageUtils.requestImageForBitmap(banner.resUrl, {}, 0)
        }
    }
}
