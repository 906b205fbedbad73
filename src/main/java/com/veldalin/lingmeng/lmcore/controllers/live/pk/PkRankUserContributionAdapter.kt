/*
 * Binds each PkRankUserInfo to a contribution-list row: a rank label taken from the row's adapter
 * position, the nickname, the score shown in the button view and the head picture when one is
 * present. It reads the adapter's own data size and header count to decide whether the row's
 * divider is shown.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.pk

import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.veldalin.lingmeng.common.bean.beans.PkRankUserInfo
import com.veldalin.lingmeng.common.suger.typeFaceTwo
import com.veldalin.lingmeng.common.utils.GlobalUtils
import com.veldalin.lingmeng.common.utils.ImageUtils
import com.veldalin.lingmeng.lmcore.R

import org.jetbrains.anko.backgroundDrawable

class PkRankUserContributionAdapter(layoutId: Int) :
        BaseQuickAdapter<PkRankUserInfo, BaseViewHolder>(layoutId) {

    override fun convert(helper: BaseViewHolder?, item: PkRankUserInfo?) {
        // Nothing is bound when either the holder or the item is null.
        if (helper != null && item != null) {
            helper.setBackgroundColor(
                R.id.clContributionRootView,
                GlobalUtils.formatColor("#1AC42B91", R.color.transparent)
            )
                .setTypeface(
                    typeFaceTwo,
                    R.id.tvContributionRank
                )
                .setText(R.id.tvContributionRank, "NO.${helper.adapterPosition}")
                .setText(R.id.tvContributionName, item.nickname)
                .setGone(R.id.tvContributionContent, false)
                .setTextColor(
                    R.id.tvContributionButton,
                    GlobalUtils.getColor(R.color.white)
                )
                .setText(R.id.tvContributionButton, item.score.toString())

            if (item.headPic.isNullOrEmpty().not())
                ImageUtils.loadImage(
                    helper.getView(R.id.sdvContributionImage),
                    item.headPic!!,
                    40f,
                    40f
                )
            // Item rows show the score as plain white text, so the button view's background is
            // cleared.
            helper.getView<TextView>(R.id.tvContributionButton)?.backgroundDrawable = null

            // The divider is hidden only on the last data row.
            if (data.size - 1 == helper.adapterPosition - headerLayoutCount) {
                // Worked example: with five items and one header, the last row has adapter
                // position 5, so data.size - 1 = 4 equals 5 - 1 = 4.
                helper.setGone(R.id.vLine, false)
            } else {
                // The else branch sets the divider visible again, so a row that once had it hidden
                // gets it back when it is bound as a non-last row.
                helper.setVisible(R.id.vLine, true)
            }
        }
    }
}
