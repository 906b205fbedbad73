/*
 * Shows drawable resources, where each item is a resource id set on the iv image, in cells whose
 * size the caller sets.
 */
package com.veldalin.lingmeng.lmcore.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.veldalin.lingmeng.lmcore.R

class ReturnAwardAdapter : BaseQuickAdapter<Int, BaseViewHolder>(R.layout.recycler_item_return_award) {
    /**
     * Both stay 0 until the caller assigns them, and convert applies them to every row, so they
     * must be set before binding.
     */
    var mWidth = 0
    var mHeight = 0

    override fun convert(helper: BaseViewHolder?, item: Int?) {
        if (helper == null || item == null) return
        val itemView = helper.itemView
        val layoutParams = itemView.layoutParams
        layoutParams.width = mWidth
        layoutParams.height = mHeight
        itemView.layoutParams = layoutParams

        helper.setImageResource(R.id.iv, item)
    }
}
