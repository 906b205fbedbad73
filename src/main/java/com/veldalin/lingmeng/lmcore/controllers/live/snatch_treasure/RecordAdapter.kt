/*
 * Binds each record as three text fields: gift and count, a shortened anchor name with a room
 * suffix, and the send time as given.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.snatch_treasure

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.veldalin.lingmeng.common.bean.beans.SnatchTreasureRecordItems
import com.veldalin.lingmeng.lmcore.R

class RecordAdapter(layoutId: Int) : BaseQuickAdapter<SnatchTreasureRecordItems, BaseViewHolder>(layoutId) {

    override fun convert(helper: BaseViewHolder?, item: SnatchTreasureRecordItems?) {
        if (item != null && helper != null) {


            // For example, a gift "Rose" with count 3 shows as "Rose*3".
            helper.setText(R.id.tv_content, "${item.giftName}*${item.giftCount}")
            // Names longer than four characters keep four plus "…", so "ABCDEF" becomes
            // "ABCD…直播间".
            helper.setText(R.id.tv_content_2, "${if (item.anchorName.length > 4) {
                item.anchorName.substring(0, 4) + "…"
            } else {
                item.anchorName
            }}直播间")

            helper.setText(R.id.tv_content_3, item.sendTime)


        }
    }
}
