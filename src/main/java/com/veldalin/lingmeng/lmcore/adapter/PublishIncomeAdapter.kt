/*
 * Binds one publish income row, filling the date, source and beans text views straight from a
 * SingleIncome. A null holder or item binds nothing.
 */
package com.veldalin.lingmeng.lmcore.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.veldalin.lingmeng.common.bean.beans.SingleIncome
import com.veldalin.lingmeng.lmcore.R

class PublishIncomeAdapter : BaseQuickAdapter<SingleIncome, BaseViewHolder>(R.layout.recycler_item_publish_income) {
    override fun convert(helper: BaseViewHolder?, t: SingleIncome?) {
        if (helper == null || t == null) {
            return
        }
        helper.setText(R.id.tv_date, t.dateStr)
                .setText(R.id.tv_from, t.source)
                .setText(R.id.tv_meng, t.beans)
    }
}
