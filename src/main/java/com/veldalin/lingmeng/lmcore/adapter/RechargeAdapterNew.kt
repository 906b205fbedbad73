/*
 * Binds recharge rules into item_charge rows and highlights the one row whose position equals
 * selectedPostion. Callers move the highlight with setSelection, which triggers a rebind so
 * convert can restyle both the old and the new selected row. Each bind sets the discount label,
 * the two count texts and the row background from the rule and the selection state.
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

class RechargeAdapterNew(context: Context) : SimpleAdapter<RechargeRule>(context, R.layout.item_charge) {

    /**
     * -1 matches no position, so no row is highlighted until setSelection is called.
     */
    private var selectedPostion = -1

    fun setSelection(position: Int) {
        this.selectedPostion = position
        notifyDataSetChanged()
    }

    override fun convert(viewHolder: ListViewHolder, item: RechargeRule, position: Int) {
        val mc = viewHolder.getConvertView().context
        val discountType = item.discountType
        if (StringHelper.isNotEmpty(discountType)) {
            val holder = viewHolder.showMe(R.id.discount_label)
            // Only "Rebate" sets an image; any other non-empty type makes the label visible
            // through showMe but sets no image.
            when (discountType) {
                "Rebate" -> holder.setImageResource(R.id.discount_label, R.drawable.recharge_present)
            }
        } else {
            viewHolder.fuckOff(R.id.discount_label)
        }
        val rechargeCount = viewHolder.getView(R.id.rechargeCount) as TextView
        val mengdouCount = viewHolder.getView(R.id.mengdouCount) as TextView
        mengdouCount.text = item.rcvBeans
        // Both branches set the colors and background on every bind, because reused rows would
        // otherwise keep an earlier row's highlight.
        if (selectedPostion == position) {
            val color = ContextCompat.getColor(mc, R.color.black_333)
            rechargeCount.setTextColor(color)
            mengdouCount.setTextColor(color)
            viewHolder.getView(R.id.chargeItem).setBackgroundResource(R.drawable.shape_recharge_selected)
        } else {
            rechargeCount.setTextColor(ContextCompat.getColor(mc, R.color.gray_trans))
            mengdouCount.setTextColor(ContextCompat.getColor(mc, R.color.text_detail))
            viewHolder.getView(R.id.chargeItem).setBackgroundResource(R.drawable.shape_recharge)
        }
        rechargeCount.text = item.money
    }


}
