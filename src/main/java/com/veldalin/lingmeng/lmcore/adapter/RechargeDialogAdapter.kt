/*
 * Binds RechargeRule tiers to cells showing the money, the beans received and a discount label.
 * The selection is a single adapter position, set only through setSelection. convert compares that
 * position with each cell's adapterPosition to choose between the light and the default colours
 * and background.
 */
package com.veldalin.lingmeng.lmcore.adapter

import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.veldalin.lingmeng.common.bean.beans.RechargeRule
import com.veldalin.lingmeng.common.utils.StringHelper
import com.veldalin.lingmeng.lmcore.R

/**
 * 充值弹窗里的充值档位，选中的一项高亮
 */
class RechargeDialogAdapter : BaseQuickAdapter<RechargeRule, BaseViewHolder>(R.layout.item_dialog_charge) {

    /** 选中的位置，-1 是没有选中 */
    var selectedPostion = -1
        private set

    fun setSelection(position: Int) {
        selectedPostion = position
        // Redraws every cell, since both the old and the new selection change appearance.
        notifyDataSetChanged()
    }

    override fun convert(helper: BaseViewHolder?, item: RechargeRule?) {
        if (helper == null || item == null) return
        val mc = helper.convertView.context
        // The boolean means visible, so the label shows only when discountType is non-empty.
        helper.setGone(R.id.discount_label, StringHelper.isNotEmpty(item.discountType))
        // Only the Rebate type sets an image in code.
        if (item.discountType == "Rebate") {
            helper.setImageResource(R.id.discount_label, R.drawable.recharge_present)
        }
        val rechargeCount = helper.getView<TextView>(R.id.rechargeCount)
        val mengdouCount = helper.getView<TextView>(R.id.mengdouCount)
        mengdouCount.text = item.rcvBeans
        rechargeCount.text = item.money
        // At -1 no position matches, so no cell is highlighted until setSelection is called.
        if (selectedPostion == helper.adapterPosition) {
            val color = ContextCompat.getColor(mc, R.color.white)
            rechargeCount.setTextColor(color)
            mengdouCount.setTextColor(color)
            helper.getView<android.view.View>(R.id.chargeItem).setBackgroundResource(R.mipmap.item_recharge_bg_light)
        } else {
            rechargeCount.setTextColor(ContextCompat.getColor(mc, R.color.gray_trans))
            mengdouCount.setTextColor(ContextCompat.getColor(mc, R.color.text_detail))
            helper.getView<android.view.View>(R.id.chargeItem).setBackgroundResource(R.mipmap.item_recharge_bg_default)
        }
    }
}
