/*
 * Binds one ranking row per item in a BaseQuickAdapter list. The first three positions get a medal
 * image and a coloured oval behind it. Later positions get a numbered text label and no oval.
 * Every row then loads the avatar and sets the nickname and a capped money amount.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.player.vault

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.veldalin.lingmeng.common.bean.beans.AnchorVaultUserRankInfo
import com.veldalin.lingmeng.common.suger.getTypeFaceTwo
import com.veldalin.lingmeng.common.utils.ImageUtils
import com.veldalin.lingmeng.lmcore.R

class AnchorVaultRankAdapter(layoutId: Int) : BaseQuickAdapter<AnchorVaultUserRankInfo, BaseViewHolder>(layoutId) {
    override fun convert(helper: BaseViewHolder?, item: AnchorVaultUserRankInfo?) {
        if (helper == null || item == null) return

        // Positions 0, 1 and 2 take this branch. Because of the outer check, the else case below
        // can only be position 2, which gets the third medal and the copper oval.
        if (helper.adapterPosition < 3) {
            when (helper.adapterPosition) {
                0 -> {
                    helper.setVisible(R.id.iv_rank, true)
                        .setGone(R.id.tv_rank, false)
                        .setImageResource(R.id.iv_rank, R.mipmap.lm_icon_fanslist_no1)
                        .setBackgroundRes(R.id.iv_oval, R.mipmap.lm_core_icon_oval_golden_2)
                        .setVisible(R.id.iv_oval, true)
                }
                1 -> {
                    helper.setVisible(R.id.iv_rank, true)
                        .setGone(R.id.tv_rank, false)
                        .setImageResource(R.id.iv_rank, R.mipmap.lm_icon_fanslist_no2)
                        .setVisible(R.id.iv_oval, true)
                        .setBackgroundRes(R.id.iv_oval, R.mipmap.lm_core_icon_oval_silver)
                }
                else -> {
                    helper.setVisible(R.id.iv_rank, true)
                        .setGone(R.id.tv_rank, false)
                        .setImageResource(R.id.iv_rank, R.mipmap.lm_icon_fanslist_no3)
                        .setBackgroundRes(R.id.iv_oval, R.mipmap.lm_core_icon_oval_copper)
                        .setVisible(R.id.iv_oval, true)
                }
            }
        } else {
            // The label is 1-based. For example, position 5 shows "6" in the second typeface, and
            // the medal and oval views are removed from layout.
            helper.setVisible(R.id.tv_rank, true)
                .setGone(R.id.iv_rank, false)
                .setText(R.id.tv_rank, "${helper.adapterPosition + 1}")
                .setTypeface(getTypeFaceTwo(), R.id.tv_rank)
                .setGone(R.id.iv_oval, false)
        }
        ImageUtils.loadImage(helper.getView<SimpleDraweeView>(R.id.sdv_head), item.headPic, 44f, 44f)
        // Amounts of 100 or more are shown as 99.9. For example, addMoney 150 gives "+99.9元" and
        // 42.5 gives "+42.5元". The dialog uses the same rule for the viewer's own row.
        helper.setText(R.id.tv_nickname, item.nickname)
            .setText(R.id.tv_money, "+${if (item.addMoney >= 100) 99.9 else item.addMoney}元")
    }
}
