/*
 * Binds one award row. The picture is loaded with a height of 80dp, converted to pixels through
 * DensityUtils, and the award text is set as given.
 */
package com.veldalin.lingmeng.lmcore.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.veldalin.lingmeng.common.bean.beans.SingleAward
import com.veldalin.lingmeng.common.utils.DensityUtils
import com.veldalin.lingmeng.common.utils.ImageUtils
import com.veldalin.lingmeng.lmcore.R

class TaskReceiverAdapter : BaseQuickAdapter<SingleAward, BaseViewHolder>(R.layout.item_award) {
    override fun convert(helper: BaseViewHolder?, item: SingleAward?) {
        if (null != helper && null != item) {
            val sdvTemp = helper.getView<SimpleDraweeView>(R.id.sdv)
            ImageUtils.loadImageWithHeight_2(sdvTemp, item.pic, DensityUtils.dp2px(80f))
            helper.setText(R.id.tv_value, item.award)
        }
    }
}
