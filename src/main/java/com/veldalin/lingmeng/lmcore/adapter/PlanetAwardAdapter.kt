/*
 * Binds each planet attack prize as a 42 by 42 picture and a label built as prize name, the letter
 * x, then the count, so a prize named Gem with count 3 reads Gemx3.
 */
package com.veldalin.lingmeng.lmcore.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.veldalin.lingmeng.common.bean.beans.PlanetAttackAward
import com.veldalin.lingmeng.common.utils.ImageUtils
import com.veldalin.lingmeng.lmcore.R

/**
 * 星球攻击奖励列表
 */
class PlanetAwardAdapter : BaseQuickAdapter<PlanetAttackAward, BaseViewHolder>(R.layout.recycler_item_planet_award) {

    override fun convert(helper: BaseViewHolder?, item: PlanetAttackAward?) {
        if (helper == null || item == null) {
            return
        }
        ImageUtils.loadImage(helper.getView(R.id.sdv), item.pic, 42f, 42f)
        helper.setText(R.id.tv, "${item.prizeName}x${item.count}")
    }
}
