/*
 * Binds each count item to a number and a label, and hides the divider on the last row only.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.snatch_treasure

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.veldalin.lingmeng.common.bean.beans.SnatchTreasureCountItems
import com.veldalin.lingmeng.lmcore.R

class GiftCountAdapter(layoutId: Int) : BaseQuickAdapter<SnatchTreasureCountItems, BaseViewHolder>(layoutId) {

    override fun convert(helper: BaseViewHolder?, item: SnatchTreasureCountItems?) {
        if (item != null && helper != null) {


            helper.setText(R.id.num_txt, item.countValue.toString())
                .setText(R.id.num_desc, item.countName)

            //最后一项不显示分隔线
            if (helper.adapterPosition == data.size - 1) {
                helper.setGone(R.id.fgx_view, false)
            } else {
                // Holders are recycled, so a row that once hid its divider must show it again
                // here.
                helper.setVisible(R.id.fgx_view, true)
            }

        }
    }
}
