/*
 * Shows capsule machine results in a horizontal row, each cell holding a prize image, name and
 * "x"-prefixed count.
 */
package com.veldalin.lingmeng.lmcore.adapter

import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.veldalin.lingmeng.common.bean.beans.AwardGood
import com.veldalin.lingmeng.common.suger.show
import com.veldalin.lingmeng.common.utils.ImageUtils
import com.veldalin.lingmeng.lmcore.R

/**
 * 扭蛋机结果横向条目
 */
class EggHorizontalResultItemAdapter: BaseQuickAdapter<AwardGood, BaseViewHolder>(R.layout.item_egg_horizontal_result) {
    override fun convert(helper: BaseViewHolder?, item: AwardGood?) {
        // A null holder makes binding a no-op.
        if (null == helper) return
        val tvGiftName = helper.getView<TextView>(R.id.tv_gift_name)
        val tvGiftCount = helper.getView<TextView>(R.id.tv_gift_num)
        val clItem = helper.getView<View>(R.id.constraintLayout)
        val imgGift =  helper.getView<SimpleDraweeView>(R.id.sdv_gift)
        // The container is asked to lay out again on every bind.
        clItem.requestLayout()
        // Because item is declared as AwardGood?, this check fails only for null. The texts are
        // then made INVISIBLE rather than GONE, so the cell keeps its size, and the image is left
        // as it was.
        if (item is AwardGood){
            tvGiftName.show()
            tvGiftCount.show()
            ImageUtils.loadImage(imgGift,item.pic,46f,46f)
            tvGiftName.text = item.prizeName
            // For example, a count of 3 shows "x3".
            tvGiftCount.text = "x${item.count}"
        }else{
            tvGiftName.visibility = View.INVISIBLE
            tvGiftCount.visibility = View.INVISIBLE
        }
    }
}
