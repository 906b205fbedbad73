package com.veldalin.lingmeng.lmcore.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.veldalin.lingmeng.common.bean.beans.LiveGiftDto
import com.veldalin.lingmeng.common.utils.GlobalUtils
import com.veldalin.lingmeng.common.utils.ImageUtils
import com.veldalin.lingmeng.lmcore.R
import org.jetbrains.anko.backgroundDrawable

/**
 * 礼物面板的一页礼物：名字、价格、图标，选中的礼物高亮
 */
class GiftAdapter : BaseQuickAdapter<LiveGiftDto, BaseViewHolder>(R.layout.item_cmp_gift) {

    companion object {
        //当前选中的礼物，所有页共用
        var selectedGift: LiveGiftDto? = null
    }

    override fun convert(helper: BaseViewHolder?, item: LiveGiftDto?) {
        if (helper == null || item == null) return
        helper.setText(R.id.gift_name, item.giftName)
                .setText(R.id.gift_price, item.beans.toString())
        val giftView = helper.getView<SimpleDraweeView>(R.id.gift_icon)
        ImageUtils.loadImage(giftView, item.pic ?: "", 78f, 69f)
        helper.convertView.backgroundDrawable = if (selectedGift?.giftId == item.giftId) {
            GlobalUtils.getDrawable(R.drawable.shape_gift_selected_bg)
        } else {
            GlobalUtils.getDrawable(R.drawable.bg_gift_item_bg)
        }
    }
}
