/*
 * Binds each EggHit into an item_egg_hit_count row, showing its countValue and countName, and
 * marks the row selected when its countValue equals num.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.game.dinosaur.adapter

import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.veldalin.lingmeng.common.bean.beans.EggHit
import com.veldalin.lingmeng.lmcore.R

/**
 * 敲蛋次数 Adapter
 *
 */
class EggHitCountAdapter :
    BaseQuickAdapter<EggHit, BaseViewHolder>(R.layout.item_egg_hit_count) {

    /**
     * This is the count value of the selected row. Rows restyle only when rebound, because convert
     * runs only on bind.
     */
    var num = 0

    override fun convert(helper: BaseViewHolder?, item: EggHit?) {
        if (helper == null || item == null)
            return
        helper.getView<View>(R.id.ll).isSelected = item.countValue == num
        helper.setText(R.id.tv_position, "${item.countValue}")
            .setText(R.id.tv_msg, "${item.countName}")
    }


}
