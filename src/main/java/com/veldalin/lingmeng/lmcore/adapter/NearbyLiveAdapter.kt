/*
 * Shows nearby live pictures as a list in which every item except the last is greyed out. Each
 * bind loads the picture at 130 by 130 and then sets or clears a grey MULTIPLY colour filter.
 */
package com.veldalin.lingmeng.lmcore.adapter

import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.veldalin.lingmeng.common.utils.ImageUtils
import com.veldalin.lingmeng.lmcore.R

/**
 * 附近直播的adapter
 */
class NearbyLiveAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_nearby_live) {

    override fun convert(vh: BaseViewHolder, strPic: String) {
        vh.getView<SimpleDraweeView>(R.id.anchorPicture).run {
            ImageUtils.loadImage(this, strPic, 130f, 130f)
            //除最后一项外图片置灰
            if (vh.layoutPosition != itemCount - 1) {
                colorFilter = PorterDuffColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY)
            } else {
                // Clearing the filter matters because a recycled view may still carry the grey
                // filter.
                colorFilter = null
            }
        }
    }
}
