/*
 * Binds each week-star gift to a tab cell: the name, a highlight when its position equals the
 * scroll view's current item, a tag and background chosen by superStar, and the gift image.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.weekstar

import com.chad.library.adapter.base.BaseQuickAdapter
import com.facebook.drawee.view.SimpleDraweeView
import com.veldalin.lingmeng.common.bean.beans.WeekStarGiftInfo
import com.veldalin.lingmeng.common.utils.ImageUtils
import com.veldalin.lingmeng.lmcore.R
import com.veldalin.lingmeng.lmcore.basic.widgets.discreteview.DiscreteScrollView

class WeekStarGiftTabAdapter(private val dialogFragment: WeekStarDialogFragment, layoutResId: Int) :
    BaseQuickAdapter<WeekStarGiftInfo, WeekStarGiftTabViewHolder>(layoutResId) {

    override fun convert(helper: WeekStarGiftTabViewHolder?, item: WeekStarGiftInfo?) {
        if (helper != null && item != null) {
            helper.setText(R.id.tv_gift_name, item.giftName)
            // The highlight flag is written back into the data item. requireView throws if the
            // fragment's view is gone.
            item.isLight =
                dialogFragment.requireView().findViewById<DiscreteScrollView>(R.id.dsv_tab_list).currentItem == helper.adapterPosition
            helper.setView(item)
            if (item.superStar) {
                helper.setVisible(R.id.iv_tag, true)
                helper.setImageResource(R.id.iv_bg, R.mipmap.lm_core_bg_week_star_gift_tab_two)
            } else {
                // setGone with false hides the tag without keeping its space.
                helper.setGone(R.id.iv_tag, false)
                helper.setImageResource(R.id.iv_bg, R.mipmap.lm_core_bg_week_star_gift_tab)
            }
            ImageUtils.loadImage(helper.getView<SimpleDraweeView>(R.id.sdv_gift), item.giftPic, 75f, 62f)
        }

    }


}
