/*
 * Binds one row of a ranked guest list. The rank comes from the holder's adapter position, not
 * from a field of the item. The first three rows show a medal image and hide the number text;
 * later rows show a 1-based number in a custom typeface and hide the image. Each row then loads an
 * avatar and a royal badge image and sets the nickname and score texts.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.player

import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.veldalin.lingmeng.common.bean.beans.GuestWatchItemInfo
import com.veldalin.lingmeng.common.suger.typeFaceTwo
import com.veldalin.lingmeng.common.utils.ImageUtils
import com.veldalin.lingmeng.lmcore.R

internal class GuestWatchAdapter(layoutResId: Int) : BaseQuickAdapter<GuestWatchItemInfo, BaseViewHolder>(layoutResId) {

    override fun convert(helper: BaseViewHolder?, item: GuestWatchItemInfo?) {
        // A missing holder or item leaves the row exactly as it was last bound.
        if (helper == null || item == null) {
            return
        }
        val adapterPosition = helper.adapterPosition
        // The first three places get a medal icon, the rest a plain number
        if (helper.adapterPosition < 3) {
            // Inside this guard, the else branch handles position 2, the third place.
            when (adapterPosition) {
                0 -> {
                    // Both views are toggled in every branch because recycled holders may still
                    // carry the other branch's visibility.
                    helper.setVisible(R.id.iv_number, true)
                            .setGone(R.id.tv_number, false)
                            .setImageResource(R.id.iv_number, R.mipmap.lm_core_icon_guest_watch_rank_no1)
                }

                1 -> {
                    helper.setVisible(R.id.iv_number, true)
                            .setGone(R.id.tv_number, false)
                            .setImageResource(R.id.iv_number, R.mipmap.lm_core_icon_guest_watch_rank_no2)
                }

                else -> {
                    helper.setVisible(R.id.iv_number, true)
                            .setGone(R.id.tv_number, false)
                            .setImageResource(R.id.iv_number, R.mipmap.lm_core_icon_guest_watch_rank_no3)
                }
            }
        } else {
            // Position 3 shows "4", because the displayed number is the position plus one.
            helper.setVisible(R.id.tv_number, true)
                    .setGone(R.id.iv_number, false)
                    .setText(R.id.tv_number, (adapterPosition + 1).toString())
                    .setTypeface(typeFaceTwo, R.id.tv_number)
        }

        // The casts assume the layout declares these ids as SimpleDraweeView. Avatar and badge
        // images are requested at 40x40 and 28x24.
        ImageUtils.loadImage(helper.getView<View>(R.id.sdv_header) as SimpleDraweeView, item.headPic, 40f, 40f)
        ImageUtils.loadImage(helper.getView<View>(R.id.sdv_identity) as SimpleDraweeView, item.royalPic, 28f, 24f)
        helper.setText(R.id.tv_nickname, item.nickname)
                .setText(R.id.tv_count, item.score)
    }

}
