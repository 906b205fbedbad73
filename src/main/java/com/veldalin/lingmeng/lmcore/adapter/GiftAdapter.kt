/*
 * Binds LiveGiftDto items to gift cells. The highlight compares each item's giftId with the
 * companion's selectedGift, which every GiftAdapter instance reads, so one selection spans all
 * pages. Because convert only runs when a cell is bound, each adapter has to redraw its cells for
 * a new selection to show.
 */
package com.veldalin.lingmeng.lmcore.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.veldalin.lingmeng.common.bean.beans.LiveGiftDto
import com.veldalin.lingmeng.common.suger.hide
import com.veldalin.lingmeng.common.suger.show
import com.veldalin.lingmeng.common.utils.GlobalUtils
import com.veldalin.lingmeng.common.utils.ImageUtils
import com.veldalin.lingmeng.common.utils.StringHelper
import com.veldalin.lingmeng.lmcore.R
import org.jetbrains.anko.backgroundDrawable

/**
 * 礼物面板的一页礼物：名字、价格、图标，选中的礼物高亮；背包的一页（[isBag]）还显示持有的个数
 */
class GiftAdapter(private val isBag: Boolean = false) : BaseQuickAdapter<LiveGiftDto, BaseViewHolder>(R.layout.item_cmp_gift) {

    companion object {
        //当前选中的礼物，所有页共用
        var selectedGift: LiveGiftDto? = null
    }

    override fun convert(helper: BaseViewHolder?, item: LiveGiftDto?) {
        // A null holder or item leaves the cell as it was.
        if (helper == null || item == null) return
        helper.setText(R.id.gift_name, item.giftName)
                .setText(R.id.gift_price, item.beans.toString())
        val giftView = helper.getView<SimpleDraweeView>(R.id.gift_icon)
        // A null pic is passed as an empty string; the icon is requested at 78 by 69.
        ImageUtils.loadImage(giftView, item.pic ?: "", 78f, 69f)
        // 背包的格子显示持有的个数（补到 4 位宽），个数为 0 时不显示
        if (isBag) {
            val giftBagInfo = helper.getView<TextView>(R.id.giftBagInfo)
            giftBagInfo.text = StringHelper.paddingNumberWithEmptyCharEven(item.count, 4)
            if (item.count > 0) giftBagInfo.show() else giftBagInfo.hide()
        }
        // Matching is by giftId rather than by object, so a re-fetched copy of the selected gift
        // still gets the highlight.
        helper.convertView.backgroundDrawable = if (selectedGift?.giftId == item.giftId) {
            GlobalUtils.getDrawable(R.drawable.shape_gift_selected_bg)
        } else {
            GlobalUtils.getDrawable(R.drawable.bg_gift_item_bg)
        }
    }
}
