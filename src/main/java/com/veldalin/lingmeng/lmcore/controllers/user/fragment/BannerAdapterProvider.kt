/*
 * Hands out the single BannerImageFiller object as the banner adapter; every call returns that
 * same object.
 */
package com.veldalin.lingmeng.lmcore.controllers.user.fragment

import com.facebook.drawee.view.SimpleDraweeView
import com.veldalin.lingmeng.common.bean.beans.RechargeAdInfo
import com.veldalin.lingmeng.lmcore.bgabanner.BGABanner

object BannerAdapterProvider : () -> BGABanner.Adapter<SimpleDraweeView, RechargeAdInfo> {
    override fun invoke(): BGABanner.Adapter<SimpleDraweeView, RechargeAdInfo> = BannerImageFiller
}
