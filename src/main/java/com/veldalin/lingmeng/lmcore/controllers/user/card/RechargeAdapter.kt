/*
 * Lists recharge rules and keeps one selected position. setSelection rebinds every row, and each
 * bind marks a row's root as selected when its adapter position matches. getSelRecharge returns
 * the selected rule, or null if the list is empty or the position is out of range.
 */
package com.veldalin.lingmeng.lmcore.controllers.user.card

import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.StrikethroughSpan
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.veldalin.lingmeng.common.bean.beans.NewMonthRechargeRule
import com.veldalin.lingmeng.lmcore.R

class RechargeAdapter(layoutResId: Int) : BaseQuickAdapter<NewMonthRechargeRule, NewMonthViewHolder>(layoutResId) {
    /**
     * Starts at 0, so the first rule is selected by default once data arrives.
     */
    private var mSelectedPostion = 0

    fun setSelection(position: Int) {
        mSelectedPostion = position
        // A full refresh rebinds both the previously selected row and the newly selected one.
        notifyDataSetChanged()
    }

    fun getSelRecharge(): NewMonthRechargeRule? {
        if (data.isNotEmpty() && mSelectedPostion in 0 until data.size) {
            return data[mSelectedPostion]
        }
        return null
    }

    override fun convert(helper: NewMonthViewHolder?, item: NewMonthRechargeRule?) {
        if (helper == null || item == null) {
            return
        }
        val root = helper.getView<View>(R.id.flRechargeRootView)
        root.isSelected = mSelectedPostion == helper.adapterPosition

        var realContent =
                if (item.moneyValue % 1 == 0f) {
                    item.moneyValue.toInt().toString()
                } else {
                    item.moneyValue.toString()
                }
        realContent += "元/" + item.days + "天"
        helper.setText(R.id.tvRealContent, realContent)

        // The original price is hidden when the sale value equals money; otherwise it is shown
        // with a strikethrough.
        if (item.moneyValue == item.money.toFloat()) {
            helper.setGone(R.id.tvOldContent, false)
        } else {
            val t2Str = SpannableString("原价" + item.money + "元")
            // The span ends one character before the end, so in 原价30元 the final 元 is not struck
            // through.
            t2Str.setSpan(StrikethroughSpan(), 0, t2Str.length - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            helper.setText(R.id.tvOldContent, t2Str).setVisible(R.id.tvOldContent, true)
        }

        if (TextUtils.isEmpty(item.discountInfo)) {
            helper.setVisible(R.id.tvDiscountContent, false)
        } else {
            // Non-empty discount info is shown with 折 appended, for example 8 becomes 8折.
            helper.setVisible(R.id.tvDiscountContent, true).setText(R.id.tvDiscountContent, item.discountInfo + "折")
        }
    }
}
