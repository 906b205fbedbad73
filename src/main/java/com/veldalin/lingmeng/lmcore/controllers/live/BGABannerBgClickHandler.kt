package com.veldalin.lingmeng.lmcore.controllers.live

import com.facebook.drawee.view.SimpleDraweeView
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.entity.LocalMedia
import com.veldalin.lingmeng.lmcore.bgabanner.BGABanner

/**
 * A tap on the home page's background banner previews the user's background pictures, starting at
 * the one on screen. The blank page of a user without pictures does nothing.
 */
class BGABannerBgClickHandler(private val activity: UserHomePageActivity) : BGABanner.Delegate<SimpleDraweeView, String> {

    override fun onBannerItemClick(banner: BGABanner?, view: SimpleDraweeView?, model: String?, position: Int) {
        val pictures = activity.mBgList.map { LocalMedia().apply { path = it } }
        if (pictures.isEmpty()) return
        PictureSelector.create(activity).openExternalPreview(activity.mCurPictureIndex, pictures)
    }
}
