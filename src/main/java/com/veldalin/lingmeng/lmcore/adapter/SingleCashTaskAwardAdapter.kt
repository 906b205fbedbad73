/*
 * Binds one award in a task's nested list: an 18x21 icon loaded from an OSS URL and a "*count"
 * label. The label color depends on the finish flag given when the adapter is created.
 */
package com.veldalin.lingmeng.lmcore.adapter

import android.graphics.Color

import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.veldalin.lingmeng.common.bean.beans.SingleCashTaskAward
import com.veldalin.lingmeng.common.suger.loadImage
import com.veldalin.lingmeng.common.utils.StringHelper
import com.veldalin.lingmeng.lmcore.R

/**
 * The list and finish flag are fixed at construction, and SingleCashTaskAdapter builds a new
 * instance for each bind.
 */
class SingleCashTaskAwardAdapter(list: List<SingleCashTaskAward>, val finish: Boolean) : BaseQuickAdapter<SingleCashTaskAward, BaseViewHolder>(R.layout.recycler_item_single_cash_task_award, list) {
    override fun convert(helper: BaseViewHolder?, item: SingleCashTaskAward?) {
        if (helper == null || item == null)
            return
        // StringHelper.getOssImgUrl turns awardPic into the URL that loadImage fetches.
        helper.getView<SimpleDraweeView>(R.id.sdv_icon).loadImage(StringHelper.getOssImgUrl(item.awardPic), 18f, 21f)
        // A count of 2 is shown as "*2".
        helper.setText(R.id.tv_value, "*${item.count}")
        val whiteColor = ContextCompat.getColor(mContext, R.color.text_task_item_finish)
        // Finished awards use the text_task_item_finish color and others use plain white.
        if (finish) {
            helper.setTextColor(R.id.tv_value, whiteColor)
        } else {
            helper.setTextColor(R.id.tv_value, Color.WHITE)
        }
    }
}
