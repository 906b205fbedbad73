/*
 * Shows each handbook entry as a list row with its name and an icon loaded from the entry's pic.
 */
package com.veldalin.lingmeng.lmcore.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.veldalin.lingmeng.common.bean.beans.Handbook
import com.veldalin.lingmeng.common.utils.ImageUtils
import com.veldalin.lingmeng.lmcore.R

class HandbookAdapter : BaseQuickAdapter<Handbook, BaseViewHolder>(R.layout.recycler_item_handbook) {
    override fun convert(helper: BaseViewHolder?, item: Handbook?) {
        if (helper != null && item != null) {
            helper.setText(R.id.tv_name, item.name)
            val icon = helper.getView<SimpleDraweeView>(R.id.sdv_icon)
            // This call passes no width or height, unlike the sized loadImage calls in the other
            // adapters here.
            ImageUtils.loadImage(icon, item.pic)
        }
    }
}
