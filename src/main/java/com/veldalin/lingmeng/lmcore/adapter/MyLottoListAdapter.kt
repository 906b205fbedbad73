/*
 * Binds lotto award rows with alternating background colours, a preview of up to three award items
 * in a nested three-column grid, and the draw time split over lines. Each bind builds a new
 * LottoGiftAdapter and grid layout manager for the nested list.
 */
package com.veldalin.lingmeng.lmcore.adapter

import android.graphics.Color
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.veldalin.lingmeng.common.bean.beans.SingleLottoAward
import com.veldalin.lingmeng.common.utils.GlobalUtils
import com.veldalin.lingmeng.lmcore.R

class MyLottoListAdapter : BaseQuickAdapter<SingleLottoAward, BaseViewHolder>(R.layout.recycler_item_lotto_list) {
    override fun convert(helper: BaseViewHolder?, item: SingleLottoAward?) {
        if (helper != null && item != null) {
            // Even adapter positions are white and odd ones #FEF2F2, so rows 0, 2 and 4 are white
            // while 1 and 3 are tinted.
            val bgColor = if (helper.adapterPosition % 2 == 0) Color.WHITE else GlobalUtils.formatColor("#FEF2F2")

            helper.itemView.setBackgroundColor(bgColor)

            helper.getView<RecyclerView>(R.id.recycler_gift).run {
                layoutManager = GridLayoutManager(mContext, 3)
                val gifts = LottoGiftAdapter()
                if (item.awardContentList.size <= 3) {
                    gifts.setNewData(item.awardContentList)
                } else {
                    // subList(0, 3) keeps the first three awards, so with five awards only indices
                    // 0 to 2 appear.
                    gifts.setNewData(item.awardContentList.subList(0, 3))
                }
                adapter = gifts
            }

            helper.getView<TextView>(R.id.tv_status).run {
                setTextColor(GlobalUtils.getColor(R.color.text_title))
                background = null
                // Each space becomes a line break, so the parts of the time string stack
                // vertically.
                text = item.openTimeStr.replace(" ", "\n")
            }

        }
    }
}
