/*
 * Binds one lottery prize as a 45 by 45 picture and a caption joining gift name and target count
 * with an asterisk. For example, a gift named Rose with target count 3 reads "Rose*3". A null
 * holder or item leaves the row unbound.
 */
package com.veldalin.lingmeng.lmcore.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.veldalin.lingmeng.common.bean.beans.SingleLottoGift
import com.veldalin.lingmeng.common.utils.ImageUtils
import com.veldalin.lingmeng.lmcore.R

class LottoGiftAdapter : BaseQuickAdapter<SingleLottoGift, BaseViewHolder>(R.layout.recycler_item_lotto_gift) {
    override fun convert(helper: BaseViewHolder?, item: SingleLottoGift?) {
        if (helper == null || item == null) return
        val sdv = helper.getView<SimpleDraweeView>(R.id.sdv)
        ImageUtils.loadImage(sdv, item.giftPic, 45f, 45f)
        val tvGiftName = helper.getView<TextView>(R.id.tv_gift_name)
        tvGiftName.text = "${item.giftName}*${item.targetCount}"
    }
}
