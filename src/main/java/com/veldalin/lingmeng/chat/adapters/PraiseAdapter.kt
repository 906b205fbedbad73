/*
 * Binds each SingleInteractBean to a recycler_item_prise row, loading headPic into the avatar and
 * chaining setText calls for the nickname, the message and the formatted createTime. Unlike the
 * conversation list, bean fields are passed straight through with no empty-string fallbacks.
 */
package com.veldalin.lingmeng.chat.adapters

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.veldalin.lingmeng.chat.R
import com.veldalin.lingmeng.common.bean.beans.SingleInteractBean
import com.veldalin.lingmeng.common.utils.ImageUtils
import com.veldalin.lingmeng.common.utils.TimeUtils

class PraiseAdapter : BaseQuickAdapter<SingleInteractBean, BaseViewHolder>(R.layout.recycler_item_prise) {

    /**
     * A null holder or null item skips binding.
     */
    override fun convert(helper: BaseViewHolder?, item: SingleInteractBean?) {
        if (helper != null && item != null) {
            val uv = helper.getView<SimpleDraweeView>(R.id.sdv_header)
            ImageUtils.loadImage(uv, item.headPic,50f,50f)
            with(helper){
                setText(R.id.tv_nickname,item.nickname)
                        .setText(R.id.tv_content,item.msg)
                        .setText(R.id.tv_time,TimeUtils.formatDetailTime(item.createTime))
            }
        }

    }

}
