/*
 * Shows car exchange results as bordered cells holding the product picture, name and an
 * "x"-prefixed award count.
 */
package com.veldalin.lingmeng.lmcore.adapter

import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.veldalin.lingmeng.common.bean.beans.CarExchangeGood
import com.veldalin.lingmeng.common.utils.ImageUtils
import com.veldalin.lingmeng.lmcore.R

class CarResultAdapter : BaseQuickAdapter<CarExchangeGood, BaseViewHolder>(R.layout.item_car_result) {
    override fun convert(helper: BaseViewHolder?, item: CarExchangeGood?) {
        if (helper != null && item != null) {
            // itemCount covers the whole adapter, so every cell uses the same style. More than 3
            // items gives the smaller border at 121 by 118; 3 or fewer gives 153 by 154. These
            // values are raw pixels written into the existing layout params.
            val size = itemCount
            val iv = helper.getView<View>(R.id.iv_bg)
            val params = iv.layoutParams
            if (size > 3) {
                iv.setBackgroundResource(R.mipmap.border_two)
                params.width = 121
                params.height = 118
            } else {
                iv.setBackgroundResource(R.mipmap.border_one)
                params.width = 153
                params.height = 154
            }
            helper.getView<TextView>(R.id.tv_name).text = item.prodName
            // For example, an awardCount of 2 shows "x2".
            helper.getView<TextView>(R.id.tv_count).text = "x" + item.awardCount
            val sdv = helper.getView<SimpleDraweeView>(R.id.sdv)
            ImageUtils.loadImageNoResize(sdv, item.prodPic)

        }
    }
}
