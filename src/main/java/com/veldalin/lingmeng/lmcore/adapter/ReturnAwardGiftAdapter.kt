/*
 * Binds return-award gift entries, loading each picture into sdv_gift at 60 by 60 through
 * ImageUtils and labelling it with its name and count.
 */
package com.veldalin.lingmeng.lmcore.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.veldalin.lingmeng.common.bean.beans.ReturnAwardGiftBean
import com.veldalin.lingmeng.common.utils.ImageUtils
import com.veldalin.lingmeng.lmcore.R

class ReturnAwardGiftAdapter : BaseQuickAdapter<ReturnAwardGiftBean, BaseViewHolder>(R.layout.recycler_item_return_award_gift) {

    override fun convert(helper: BaseViewHolder?, item: ReturnAwardGiftBean?) {
        if (helper == null || item == null) return

        val sdvGift = helper.getView(R.id.sdv_gift) as SimpleDraweeView
        ImageUtils.loadImage(sdvGift, item.pic, 60f, 60f)
        // The count is always joined with an asterisk, even when it is zero, so name "Rose" and
        // count 3 give "Rose*3".
        helper.setText(R.id.tv_gift_name, item.name + "*" + item.count)
    }
}
