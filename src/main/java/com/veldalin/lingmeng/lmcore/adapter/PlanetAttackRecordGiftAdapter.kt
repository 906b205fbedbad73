/*
 * Binds one gift cell in an attack record's horizontal gift list. Each cell is sized to a fixed
 * share of the screen width and shows the gift picture with a label built as name, an asterisk,
 * then the count.
 */
package com.veldalin.lingmeng.lmcore.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.veldalin.lingmeng.common.bean.beans.AttackAwardRecord
import com.veldalin.lingmeng.common.utils.ImageUtils
import com.veldalin.lingmeng.common.utils.ScreenUtils
import com.veldalin.lingmeng.lmcore.R

class PlanetAttackRecordGiftAdapter : BaseQuickAdapter<AttackAwardRecord, BaseViewHolder>(R.layout.recycler_item_planet_attack_record_gift) {

    /**
     * Computed once per adapter. On a 1080px wide screen, (1080 - 274) / 5 = 161.2, which convert
     * truncates to 161px per cell.
     */
    val mTempWidth = (ScreenUtils.getScreenWidth() - 274f) / 5

    override fun convert(helper: BaseViewHolder?, t: AttackAwardRecord?) {

        if (helper == null || t == null) {
            return
        }

        val itemView = helper.itemView
        val layoutParams = itemView.layoutParams
        layoutParams.width = mTempWidth.toInt()
        itemView.layoutParams = layoutParams

        ImageUtils.loadImage(helper.getView(R.id.sdv_gift), t.prodPic, 48f, 48f)
        helper.setText(R.id.tv_gift_name, "${t.prodName}*${t.awardCount}")
    }

}
