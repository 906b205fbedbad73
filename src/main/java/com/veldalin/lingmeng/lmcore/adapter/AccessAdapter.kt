/*
 * Binds each Access item to a list row by writing its accessName into tv_access; a null holder or
 * item leaves the row untouched.
 */
package com.veldalin.lingmeng.lmcore.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.veldalin.lingmeng.common.bean.beans.Access
import com.veldalin.lingmeng.lmcore.R

class AccessAdapter : BaseQuickAdapter<Access, BaseViewHolder>(R.layout.recycler_item_access) {
    override fun convert(helper: BaseViewHolder?, item: Access?) {
        if (helper != null && item != null) {
            helper.setText(R.id.tv_access, item.accessName)
        }
    }
}
