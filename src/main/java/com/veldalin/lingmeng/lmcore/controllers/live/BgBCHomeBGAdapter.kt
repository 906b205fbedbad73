package com.veldalin.lingmeng.lmcore.controllers.live

import android.content.Context
import com.facebook.drawee.view.SimpleDraweeView
import com.veldalin.lingmeng.common.utils.DensityUtils
import com.veldalin.lingmeng.common.utils.ImageUtils
import com.veldalin.lingmeng.lmcore.R
import com.veldalin.lingmeng.lmcore.bgabanner.BGABanner

/**
 * Fills the home page's background banner: each page shows one background picture at screen width,
 * and the blank page of a user without pictures shows the default background.
 */
class BgBCHomeBGAdapter(
        private val context: Context,
        private val activity: UserHomePageActivity
) : BGABanner.Adapter<SimpleDraweeView, String> {

    override fun fillBannerItem(banner: BGABanner, view: SimpleDraweeView, model: String?, position: Int) {
        if (activity.isFinishing) return
        if (!model.isNullOrEmpty()) {
            ImageUtils.loadImageInPx(view, model, context.resources.displayMetrics.widthPixels, DensityUtils.dp2px(375F))
        } else {
            ImageUtils.loadImageLocal(view, R.mipmap.bg_home_page_top)
        }
    }
}
