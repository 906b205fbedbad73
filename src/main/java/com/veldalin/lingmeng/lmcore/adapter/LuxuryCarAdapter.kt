/*
 * Lists cars and highlights the row whose level equals the adapter's level field. That row gets a
 * border, a visible current-car label, and yellow name and price text. Every other row gets the
 * plain white style. The price text comes from StringHelper.formatMengDou applied to the bean
 * count.
 */
package com.veldalin.lingmeng.lmcore.adapter

import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.veldalin.lingmeng.common.bean.beans.SingleCarBean
import com.veldalin.lingmeng.common.utils.ImageUtils
import com.veldalin.lingmeng.common.utils.StringHelper
import com.veldalin.lingmeng.lmcore.R

class LuxuryCarAdapter : BaseQuickAdapter<SingleCarBean, BaseViewHolder>(R.layout.item_luxury_car) {

    /**
     * Starts at 0. Changing it does not redraw rows by itself, so callers must notify the adapter
     * afterwards for the highlight to move.
     */
    var level = 0

    override fun convert(helper: BaseViewHolder?, item: SingleCarBean?) {
        if (helper == null || item == null) return

        if (level == item.level) {
            //改变当前座驾的ui,并显示文字
            helper.getView<View>(R.id.constraintLayout).setBackgroundResource(R.mipmap.car_border)
            helper.getView<View>(R.id.tv_current_car).visibility = View.VISIBLE
            helper.getView<TextView>(R.id.tv_car_name).setTextColor(ContextCompat.getColor(mContext, R.color.yellow_car))
            helper.getView<TextView>(R.id.tv_value).setTextColor(ContextCompat.getColor(mContext, R.color.yellow_car))

        } else {
            // Each highlight property is reset here because recycled views may still carry the
            // border, label and yellow text; resource 0 clears the background.
            helper.getView<View>(R.id.constraintLayout).setBackgroundResource(0)
            helper.getView<View>(R.id.tv_current_car).visibility = View.GONE
            helper.getView<TextView>(R.id.tv_car_name).setTextColor(ContextCompat.getColor(mContext, R.color.white))
            helper.getView<TextView>(R.id.tv_value).setTextColor(ContextCompat.getColor(mContext, R.color.white))

        }

        ImageUtils.loadImage(helper.getView<SimpleDraweeView>(R.id.iv_car), item.carPic, 75f, 57f)
        helper.getView<TextView>(R.id.tv_car_name).text = item.carName
        helper.getView<TextView>(R.id.tv_value).text = "${StringHelper.formatMengDou(item.beans)}"

    }
}
