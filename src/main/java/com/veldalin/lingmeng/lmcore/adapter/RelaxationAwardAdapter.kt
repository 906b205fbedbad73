/*
 * Sizes award tiles so that a row of mSpanCount tiles fills the screen width minus 55dp on each
 * side, then loads each award's picture and writes its name with an optional count.
 */
package com.veldalin.lingmeng.lmcore.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.veldalin.lingmeng.common.bean.beans.PlanetAward
import com.veldalin.lingmeng.common.utils.DensityUtils
import com.veldalin.lingmeng.common.utils.ImageUtils
import com.veldalin.lingmeng.common.utils.ScreenUtils
import com.veldalin.lingmeng.lmcore.R

class RelaxationAwardAdapter :
        BaseQuickAdapter<PlanetAward, BaseViewHolder>(R.layout.recycler_item_relaxation_award) {

    private val mWholeWidth = (ScreenUtils.getScreenWidth() - DensityUtils.dp2px(55f) * 2)
    /**
     * Stays 1 until mSpanCount is assigned, so tiles are 1 pixel wide if the setter never runs;
     * mSpanCount must not be 0 because it is the divisor.
     */
    private var mWidth = 1

    // Changing the span count recomputes each item's width
    var mSpanCount = 1
        set(value) {
            field = value
            mWidth = mWholeWidth / value
        }

    override fun convert(helper: BaseViewHolder?, item: PlanetAward?) {
        if (helper == null || item == null) {
            return
        }
        val convertView = helper.itemView
        val layoutParams = convertView.layoutParams
        layoutParams.width = mWidth
        convertView.layoutParams = layoutParams

        ImageUtils.loadImage(helper.getView(R.id.sdv) as SimpleDraweeView, item.pic)
        // A count of 0 or less shows the name alone; otherwise the count is appended with no
        // separator, so name "Gem" and count 3 give "Gem3".
        val content = if (item.count > 0) {
            item.name + item.count
        } else {
            item.name
        }
        helper.setText(R.id.tv_award_content, content)
    }
}
