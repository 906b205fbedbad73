/*
 * Binds each pass-list row by its position alone; the item's content is only checked for null. The
 * last row is drawn as the current one, with its number hidden. Every other row gets the normal
 * background and a 1-based number.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.passthrough

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.veldalin.lingmeng.common.suger.hide
import com.veldalin.lingmeng.common.suger.setMoneyTypeFace
import com.veldalin.lingmeng.common.suger.show
import com.veldalin.lingmeng.lmcore.R

/**
 *
 * @Description 通行证列表
 */
class PassListAdapter(layoutId: Int) : BaseQuickAdapter<Any, BaseViewHolder>(layoutId) {
    override fun convert(helper: BaseViewHolder?, item: Any?) {
        helper?.let { holder ->
            item?.let {
                val numTv = holder.getView<TextView>(R.id.item_pass_num)
                numTv.setMoneyTypeFace()
                // Example with three items: positions 0 and 1 show 1 and 2, and position 2 is
                // drawn as current.
                if (holder.adapterPosition == data.size - 1) {
                    //最后一个label
                    numTv.hide()
                    holder.setBackgroundRes(R.id.item_pass_layout, R.mipmap.bg_pass_item_current)
                } else {
                    holder.setBackgroundRes(R.id.item_pass_layout, R.mipmap.bg_pass_item_normal)
                    numTv.text = (holder.adapterPosition + 1).toString()
                    // show is called again because a recycled holder may come from the last row,
                    // where the number was hidden.
                    numTv.show()
                }
            }
        }
    }
}
