/*
 * Shows each blind box award as an image with a "name*count" caption.
 */
package com.veldalin.lingmeng.lmcore.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.veldalin.lingmeng.common.bean.beans.AwardGood
import com.veldalin.lingmeng.common.utils.ImageUtils
import com.veldalin.lingmeng.lmcore.R

class BlindBoxAwardAdapter : BaseQuickAdapter<AwardGood, BaseViewHolder>(R.layout.view_blind_box_list) {
    override fun convert(helper: BaseViewHolder?, item: AwardGood?) {
        if (helper != null && item != null) {
            ImageUtils.loadImage(helper.getView<SimpleDraweeView>(R.id.sdv_image), item.pic, 78f, 64f)
            // Uses prodName when it is non-empty, otherwise prizeName. The count is awardCount, or
            // count when awardCount is null, for example "Ring*3".
            helper.setText(R.id.tv_content, "${if (item.prodName.isNotEmpty()) item.prodName else item.prizeName}*${item.awardCount ?: item.count}")
        }
    }
}
