/*
 * Binds Intimate entries into equal-width cells, five per screen width, each showing an image, a
 * description, achievement text and an achieved marker. On every bind, convert resizes the cell,
 * loads the image and picks the text colours from fontColor.
 */
package com.veldalin.lingmeng.lmcore.adapter

import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.veldalin.lingmeng.common.bean.beans.Intimate
import com.veldalin.lingmeng.common.init.CommonInit
import com.veldalin.lingmeng.common.suger.hide
import com.veldalin.lingmeng.common.suger.show
import com.veldalin.lingmeng.common.utils.ImageUtils
import com.veldalin.lingmeng.common.utils.ScreenUtils
import com.veldalin.lingmeng.lmcore.R

/**
 * Intimate 适配器
 */
class FamilarityAdapter : BaseQuickAdapter<Intimate, BaseViewHolder>(R.layout.recycler_item_intimate) {

    /**
     * Computed once when the adapter is built; a 1080px-wide screen gives 216px per cell.
     */
    val mWidth: Int = ScreenUtils.getScreenWidth() / 5

    override fun convert(vh: BaseViewHolder?, t: Intimate?) {
        if (vh == null || t == null) return

        val con = vh.getView<ConstraintLayout>(R.id.con)
        con.layoutParams.width = mWidth
        con.requestLayout()

        ImageUtils.loadImage(vh.getView<SimpleDraweeView>(R.id.sdv), t.pic, 45f, 45f)
        val tv = vh.getView<TextView>(R.id.tv_description)
        tv.text = t.description
        // When fontColor is true, both texts turn pink. Otherwise the description uses black_333
        // and the achievement text below it uses the lighter black_999.
        tv.setTextColor(if (t.fontColor) CommonInit.getInstance().getApp().resources.getColor(R.color.fans_pink) else CommonInit.getInstance().getApp().resources.getColor(R.color.black_333))

        val tvDescription = vh.getView<TextView>(R.id.tv_num)
        tvDescription.text = t.achievedInfo
        tvDescription.setTextColor(if (t.fontColor) CommonInit.getInstance().getApp().resources.getColor(R.color.fans_pink) else CommonInit.getInstance().getApp().resources.getColor(R.color.black_999))

        val tvDone = vh.getView<TextView>(R.id.tv_done)
        // Both branches set the visibility, so a recycled cell never keeps the previous item's
        // marker.
        if (t.achieved) {
            tvDone.show()
        } else {
            tvDone.hide()
        }
    }
}
