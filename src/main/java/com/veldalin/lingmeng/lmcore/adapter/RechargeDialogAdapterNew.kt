/*
 * Binds recharge rules into item_dialog_charge rows in the same way as RechargeAdapterNew:
 * setSelection stores the highlighted position and rebinds, and convert sets the discount label,
 * counts and background for each row. In this adapter the selected row uses white text and mipmap
 * backgrounds, and money is converted with toString before it is shown.
 */
package com.veldalin.lingmeng.lmcore.adapter

import android.content.Context
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.veldalin.lingmeng.common.bean.beans.RechargeRule
import com.veldalin.lingmeng.common.utils.StringHelper
import com.veldalin.lingmeng.lmcore.R
import com.veldalin.lingmeng.lmcore.basic.widgets.listview.ListViewHolder
import com.veldalin.lingmeng.lmcore.basic.widgets.listview.SimpleAdapter

class RechargeDialogAdapterNew(context: Context) : SimpleAdapter<RechargeRule>(context, R.layout.item_dialog_charge) {

    private var selectedPostion = -1

    fun setSelection(position: Int) {
        this.selectedPostion = position
        notifyDataSetChanged()
    }

    override fun convert(viewHolder: ListViewHolder?, item: RechargeRule?, position: Int) {
        // A null holder or item binds nothing.
        if (viewHolder == null || item == null) return
        val mc = viewHolder.getConvertView().context
        val discountType = item.discountType
        if (StringHelper.isNotEmpty(discountType)) {
            val holder = viewHolder.showMe(R.id.discount_label)
            // Only "Rebate" picks an image; other non-empty types make the label visible through
            // showMe without setting one.
            when (discountType) {
                "Rebate" -> holder.setImageResource(R.id.discount_label, R.drawable.recharge_present)
            }
        } else {
            viewHolder.fuckOff(R.id.discount_label)
        }
        val rechargeCount = viewHolder.getView(R.id.rechargeCount) as TextView
        val mengdouCount = viewHolder.getView(R.id.mengdouCount) as TextView
        mengdouCount.text = item.rcvBeans

        // Example: after setSelection(2), the row at position 2 gets white text and the light
        // background, and every other row gets the default colors and background.
        if (selectedPostion == position) {
            val color = ContextCompat.getColor(mc, R.color.white)
            rechargeCount.setTextColor(color)
            mengdouCount.setTextColor(color)
            viewHolder.getView(R.id.chargeItem).setBackgroundResource(R.mipmap.item_recharge_bg_light)
        } else {
            rechargeCount.setTextColor(ContextCompat.getColor(mc, R.color.gray_trans))
            mengdouCount.setTextColor(ContextCompat.getColor(mc, R.color.text_detail))
            viewHolder.getView(R.id.chargeItem).setBackgroundResource(R.mipmap.item_recharge_bg_default)
        }
        rechargeCount.text = (item.money).toString()
    }

}
