/*
 * Fills one item_bf_award row per SingleBFPack. ImageUtils loads the picture into the
 * SimpleDraweeView, and the name and tag are set as text by view id.
 */
package com.veldalin.lingmeng.lmapp.app

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.veldalin.lingmeng.R
import com.veldalin.lingmeng.common.bean.beans.SingleBFPack
import com.veldalin.lingmeng.common.utils.ImageUtils

/**
 * The rewards of a game's download pack (BFAwardFragment): picture, name and tag of each.
 */
class BFAwardAdapter : BaseQuickAdapter<SingleBFPack, BaseViewHolder>(R.layout.item_bf_award) {

    override fun convert(helper: BaseViewHolder, item: SingleBFPack) {
        ImageUtils.loadImage(helper.getView<SimpleDraweeView>(R.id.sdv_pic), item.pic)
        helper.setText(R.id.tv_name, item.name)
        helper.setText(R.id.tv_tag, item.tag)
    }
}
