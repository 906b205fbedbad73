/*
 * Binds each season-ranking entry to one list row. The row's position picks either a medal image
 * or a "NO.n" label, and the item supplies the avatar, live badge, stage icon, nickname, stage
 * name and score. The hosting dialog fills the rows through replaceData and receives avatar taps
 * through the child click registered at the end of convert.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.pk

import android.text.TextUtils
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.veldalin.lingmeng.common.bean.beans.PkRankAnchorRankInfo
import com.veldalin.lingmeng.common.suger.typeFaceTwo
import com.veldalin.lingmeng.common.utils.ImageUtils
import com.veldalin.lingmeng.lmcore.R

/**
 * 主播赛季排行榜
 */
class PkRankSeasonAdapter(layoutId: Int) : BaseQuickAdapter<PkRankAnchorRankInfo, BaseViewHolder>(layoutId) {
    /**
     * Each choice sets visibility in both of its branches because RecyclerView reuses row views,
     * and a row would otherwise keep a previous row's state.
     */
    override fun convert(helper: BaseViewHolder?, item: PkRankAnchorRankInfo?) {
        if (helper == null || item == null) {
            return
        }
        val currentPos = helper.adapterPosition
        when {
            // Positions 0, 1 and 2 show the first, second and third medal images. From index 3 on,
            // the text label shows the one-based rank, so position 4 reads "NO.5".
            helper.adapterPosition < 3 -> {
                when (currentPos) {
                    0 -> {
                        helper.setVisible(R.id.ivFirstIcon, true)
                                .setGone(R.id.tvFirstContent, false)
                                .setImageResource(R.id.ivFirstIcon, R.mipmap.lm_icon_fanslist_no1)
                    }
                    1 -> {
                        helper.setVisible(R.id.ivFirstIcon, true)
                                .setGone(R.id.tvFirstContent, false)
                                .setImageResource(R.id.ivFirstIcon, R.mipmap.lm_icon_fanslist_no2)
                    }
                    else -> {
                        helper.setVisible(R.id.ivFirstIcon, true)
                                .setGone(R.id.tvFirstContent, false)
                                .setImageResource(R.id.ivFirstIcon, R.mipmap.lm_icon_fanslist_no3)
                    }
                }
            }
            else -> {
                helper.setVisible(R.id.tvFirstContent, true)
                        .setGone(R.id.ivFirstIcon, false)
                        .setText(R.id.tvFirstContent, "NO.${currentPos.plus(1)}")
                        .setTypeface(typeFaceTwo, R.id.tvFirstContent)
            }
        }
        if (!TextUtils.isEmpty(item.headPic)) {
            ImageUtils.loadImage(helper.getView<SimpleDraweeView>(R.id.sdvSecondImage), item.headPic, 40f, 40f)
        }

        // A live anchor shows the live badge, and setLivingView is applied to its image on every
        // bind. Other rows hide the badge entirely.
        if (item.isLiving) {
            helper.setVisible(R.id.flPkRankLivingRootView, true)
            ImageUtils.setLivingView(helper.getView<SimpleDraweeView>(R.id.sdvPkRankLastLiving))
        } else {
            helper.setGone(R.id.flPkRankLivingRootView, false)
        }

        if (!TextUtils.isEmpty(item.stageIcon)) {
            ImageUtils.loadImage(helper.getView<SimpleDraweeView>(R.id.sdvThirdImage), item.stageIcon, 40f, 40f)
        }
        // The stage-name text is set to 10 sp on every bind, and the score is shown as its plain
        // string form.
        helper.setText(R.id.sdcSecondContent, item.nickname)
                .setVisible(R.id.sdcSecondContent, true)
                .setVisible(R.id.sdvThirdImage, true)
                .setText(R.id.tvThirdContent, item.stageName)
                .setText(R.id.tvFourthContent, item.score.toString())
                .getView<TextView>(R.id.tvThirdContent)?.textSize = 10f

        // The last row hides its divider. With 50 items, position 49 sets vLine gone and every
        // earlier row shows it.
        if (data.size.minus(1) == helper.adapterPosition) {
            helper.setGone(R.id.vLine, false)
        } else {
            helper.setVisible(R.id.vLine, true)
        }
        // Registers the avatar as a child click, so the dialog's item-child listener receives taps
        // on it.
        helper.addOnClickListener(R.id.sdvSecondImage)
    }
}
