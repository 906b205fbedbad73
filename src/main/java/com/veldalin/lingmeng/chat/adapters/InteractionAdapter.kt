/*
 * Binds SingleInteractBean rows for an interaction list: a 50 by 50 avatar, nickname, message
 * text, and createTime formatted by TimeUtils.formatDetailTime. No child clicks are registered, so
 * rows have no per-button handlers.
 */
package com.veldalin.lingmeng.chat.adapters

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.veldalin.lingmeng.chat.R
import com.veldalin.lingmeng.common.bean.beans.SingleInteractBean
import com.veldalin.lingmeng.common.utils.ImageUtils
import com.veldalin.lingmeng.common.utils.TimeUtils

class InteractionAdapter : BaseQuickAdapter<SingleInteractBean, BaseViewHolder>(R.layout.recycler_item_interaction) {

    /**
     * A null holder or item leaves the row unbound.
     */
    override fun convert(helper: BaseViewHolder?, item: SingleInteractBean?) {
        if (helper == null || item == null)
            return
        ImageUtils.loadImage(helper.getView<SimpleDraweeView>(R.id.sdv_header), item.headPic, 50f, 50f)

        helper.setText(R.id.tv_nickname, item.nickname)
                .setText(R.id.tv_content, item.msg)
                .setText(R.id.tv_time, TimeUtils.formatDetailTime(item.createTime))

    }
}
