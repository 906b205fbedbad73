/*
 * Adapter for a list of strings that loads each one as an image into the row's SimpleDraweeView
 * through ImageUtils.
 */
package com.veldalin.lingmeng.chat.fragments

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.veldalin.lingmeng.chat.R
import com.veldalin.lingmeng.common.utils.ImageUtils

/**
 * The layout given here must contain a SimpleDraweeView with id sdv_picture.
 */
class PictureAdapter internal constructor(layoutResId: Int) : BaseQuickAdapter<String, BaseViewHolder>(layoutResId) {


    override fun convert(helper: BaseViewHolder?, item: String?) {
        // A null item or holder leaves the row unbound.
        if (item == null || helper == null)
            return
        val sdMsgHeader = helper.getView<SimpleDraweeView>(R.id.sdv_picture)
        // Passes 50f and 50f as the two size arguments for every image.
        ImageUtils.loadImage(sdMsgHeader, item, 50f, 50f)
    }
}
