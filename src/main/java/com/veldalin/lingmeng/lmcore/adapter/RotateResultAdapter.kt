/*
 * Binds lucky-wheel results as fixed-width cells showing the gift image and award name. Every cell
 * shares one width computed once when the adapter is created.
 */
package com.veldalin.lingmeng.lmcore.adapter

import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.veldalin.lingmeng.common.bean.beans.SingleResultLuckyPan
import com.veldalin.lingmeng.common.utils.DensityUtils
import com.veldalin.lingmeng.common.utils.ImageUtils
import com.veldalin.lingmeng.lmcore.R

/**
 * 转盘礼物结果
 */
class RotateResultAdapter : BaseQuickAdapter<SingleResultLuckyPan, BaseViewHolder>(R.layout.recycler_rotate_result) {
    /**
     * The width is 325 dp minus 12 dp on each side, split into five. For example, if 325 dp is 650
     * px and 12 dp is 24 px, it gives (650 - 48) / 5, about 120 px per cell.
     */
    private val mSingleWidth: Float = ((DensityUtils.dp2px(325f) - DensityUtils.dp2px(12) * 2) / 5).toFloat()

    override fun convert(helper: BaseViewHolder?, item: SingleResultLuckyPan?) {
        if (helper == null || item == null)
            return
        val con = helper.getView<View>(R.id.con)
        // The width is written into the existing layout params on every bind. requestLayout then
        // makes the new width take effect.
        con.layoutParams.width = mSingleWidth.toInt()
        con.requestLayout()
        ImageUtils.loadImage(helper.getView<SimpleDraweeView>(R.id.sdv_gift), item.pic)
        helper.setText(R.id.tv_gift_name, item.awardName)
    }
}
