/*
 * Shows one row per received gift, with the sender's nickname, the gift name and the count.
 */
package com.veldalin.lingmeng.lmcore.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.veldalin.lingmeng.common.bean.beans.ReceiveGiftBean
import com.veldalin.lingmeng.lmcore.R

class GiftReceiveAdapter : BaseQuickAdapter<ReceiveGiftBean, BaseViewHolder>(R.layout.recycler_item_gift_receive) {
    override fun convert(helper: BaseViewHolder?, item: ReceiveGiftBean?) {
        if (helper != null && item != null) {

            // The count is turned into a string first, because an Int argument would select the
            // setText overload that treats the number as a string resource id.
            helper.setText(R.id.tv_nickname, item.nickname)
                    .setText(R.id.tv_gift, item.giftName)
                    .setText(R.id.tv_gift_count, item.count.toString())


        }
    }
}
