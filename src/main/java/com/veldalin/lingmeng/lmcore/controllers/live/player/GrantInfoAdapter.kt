/*
 * Binds each gift row in BoxGrantDialog's list to its picture and label.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.player

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.veldalin.lingmeng.common.bean.beans.BoxGainGift
import com.veldalin.lingmeng.common.suger.loadImage
import com.veldalin.lingmeng.lmcore.R

class GrantInfoAdapter(layoutResId: Int) : BaseQuickAdapter<BoxGainGift, BaseViewHolder>(layoutResId) {
    override fun convert(helper: BaseViewHolder?, item: BoxGainGift?) {
        helper ?: return
        item ?: return

        val view = helper.getView<SimpleDraweeView>(R.id.prod_icon)
        view?.run {
            // A null picture URL is passed on as an empty string.
            this.loadImage(item.goodsPic?:"",80f,65f)
        }
        var nums = item.goodsName
        // A nonzero count is appended to the name, so "Rose" with count 3 shows "Rose*3". A count
        // of 0 leaves the name unchanged.
        if(item.goodsCnt!=0)nums = "$nums*${item.goodsCnt}"
        helper.setText(R.id.prod_name,nums)

    }
}
