/*
 * Fills a banner slot only when its item's resType is the picture type. Null info or any other
 * type leaves the view untouched.
 */
package com.veldalin.lingmeng.lmcore.controllers.user.fragment

import com.facebook.drawee.view.SimpleDraweeView
import com.veldalin.lingmeng.common.bean.beans.RechargeAdInfo
import com.veldalin.lingmeng.common.utils.BusiConstant
import com.veldalin.lingmeng.common.utils.DensityUtils
import com.veldalin.lingmeng.common.utils.ImageUtils
import com.veldalin.lingmeng.common.utils.ScreenUtils
import com.veldalin.lingmeng.lmcore.bgabanner.BGABanner

/**
 * 判断展示图片加载方式
 */
object BannerImageFiller : BGABanner.Adapter<SimpleDraweeView, RechargeAdInfo> {
    override fun fillBannerItem(banner: BGABanner, view: SimpleDraweeView, info: RechargeAdInfo?, i: Int) {
        if (info?.resType == BusiConstant.BannerResType.pic) {
            // The width is the screen width minus 15dp on each side. For example, on a 1080px
            // screen at density 3, dp2px(15) is 45, so the width is 1080 − 90 = 990px and the
            // height is 216px.
            val width = ScreenUtils.getScreenWidthFloat().toInt() - (DensityUtils.dp2px(15f) * 2)
            val height = DensityUtils.dp2px(72f)
            ImageUtils.loadImageInPx(view, info.resUrl, width, height)
        }
    }
}
