/*
 * Shows the user's card list with three row layouts, chosen by each item's type: 1 for tickets, 2
 * for the month card, and any other value for a normal card. A full bind goes through the base
 * adapter to convert. A bind that carries payloads refreshes the existing holder straight from
 * data. Both routes end in setViews.
 */
package com.veldalin.lingmeng.lmcore.controllers.user.card.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.util.MultiTypeDelegate
import com.veldalin.lingmeng.common.bean.beans.UserCardsResult
import com.veldalin.lingmeng.lmcore.R

/**
 *
 *  描述 ：我的卡片列表Adapter
 *
 */
class UserCardsAdapter :
        BaseQuickAdapter<UserCardsResult, ViewHolder>(null) {

    init {
        multiTypeDelegate = object : MultiTypeDelegate<UserCardsResult>() {
            override fun getItemType(entity: UserCardsResult?): Int {
                // A null item or an unknown type falls back to type 3, the normal card layout.
                return when (entity?.type) {
                    1 -> 1
                    2 -> 2
                    else -> 3
                }
            }

        }
        // The three types registered here are exactly the values getItemType can return, so every
        // item has a layout.
        multiTypeDelegate.registerItemType(3, R.layout.item_user_cards_normal)
                .registerItemType(2, R.layout.item_user_cards_month)
                .registerItemType(1, R.layout.item_user_cards_ticket)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int, payloads: MutableList<Any>) {
        // Any non-empty payload list rebinds views in place on the already inflated holder and
        // skips convert.
        if (payloads.isEmpty())
            super.onBindViewHolder(holder, position)
        else {
            val item = data[position]
            item?.let {
                setViews(holder, it)
            }
        }
    }

    override fun convert(helper: ViewHolder?, item: UserCardsResult?) {
        helper?.let { holder ->
            item?.let {
                setViews(holder, item)
            }
        }
    }

    /**
     * This uses the same type split as getItemType, so the setter called always matches the layout
     * inflated for that row.
     */
    private fun setViews(holder: ViewHolder, item: UserCardsResult) {
        when (item.type) {
            1 -> {
                holder.setTicketViews(item)
            }
            2 -> {
                holder.setMonthViews(item)
            }
            else -> {
                holder.setNormalViews(item)
            }
        }
    }
}
