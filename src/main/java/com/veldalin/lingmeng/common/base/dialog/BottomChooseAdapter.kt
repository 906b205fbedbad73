/*
 * Binds each string item into the tv TextView of an item_bottom_choose row.
 */
package com.veldalin.lingmeng.common.base.dialog

import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.veldalin.lingmeng.common.R

/**
 * 底部选择适配器
 */
class BottomChooseAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_bottom_choose) {


    override fun convert(holder: BaseViewHolder?, item: String?) {
        // A null holder skips binding; a null item is passed straight to the text.
        holder ?: return
        val tv = holder.getView<TextView>(R.id.tv)
        tv.text = item
    }
}
