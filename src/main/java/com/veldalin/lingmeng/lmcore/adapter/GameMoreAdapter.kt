/*
 * Binds games into cards with a 44dp icon, loaded at that size converted to pixels, and an
 * optional red dot.
 */
package com.veldalin.lingmeng.lmcore.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.veldalin.lingmeng.common.bean.beans.SingleGame
import com.veldalin.lingmeng.common.utils.DensityUtils
import com.veldalin.lingmeng.common.utils.ImageUtils
import com.veldalin.lingmeng.lmcore.R

/**
 * 游戏更多 适配器
 */
class GameMoreAdapter : BaseQuickAdapter<SingleGame, BaseViewHolder>(R.layout.item_more_game_card) {

    //仅仅是 是否展示对象
    var showRedPlanet = false

    override fun convert(vh: BaseViewHolder?, item: SingleGame?) {
        if (vh == null || item == null) return

        val gameImg = vh.getView<SimpleDraweeView>(R.id.game_img)
        ImageUtils.loadImageInPx(gameImg, item.pic, DensityUtils.dp2px(44f), DensityUtils.dp2px(44f))
        // The dot shows only when showRedPlanet is on and the game code is "Planet"; otherwise it
        // is removed as GONE.
        if (showRedPlanet && item.gameCode == "Planet") {
            vh.setVisible(R.id.view_red, true)
        } else {
            vh.setGone(R.id.view_red, false)
        }
    }
}
