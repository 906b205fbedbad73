/*
 * Binds each SingleIncomeBean into the date, name and cash text views of one row. A null item
 * leaves the row unchanged.
 */
package com.veldalin.lingmeng.lmcore.controllers.welfare

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.veldalin.lingmeng.common.bean.beans.SingleIncomeBean
import com.veldalin.lingmeng.lmcore.R

class CashListAdapter : BaseQuickAdapter<SingleIncomeBean, BaseViewHolder>(R.layout.recycler_item_cash_list) {

    override fun convert(helper: BaseViewHolder?, item: SingleIncomeBean?) {
        if (item != null) {
            helper?.setText(R.id.tv_date, item.dateStr)
                    ?.setText(R.id.tv_name, item.name)
                    ?.setText(R.id.tv_cash, item.cash)
        }
    }

}
