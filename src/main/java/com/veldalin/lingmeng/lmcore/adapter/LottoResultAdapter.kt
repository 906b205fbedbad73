/*
 * Binds one winner row with the nickname, an optional user level badge and an optional royal
 * badge, plus a divider on every row except the first.
 */
package com.veldalin.lingmeng.lmcore.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.veldalin.lingmeng.common.bean.beans.LottoUser
import com.veldalin.lingmeng.common.utils.DensityUtils
import com.veldalin.lingmeng.common.utils.ImageUtils
import com.veldalin.lingmeng.lmcore.R

class LottoResultAdapter : BaseQuickAdapter<LottoUser, BaseViewHolder>(R.layout.item_lotto_result) {
    override fun convert(vh: BaseViewHolder?, item: LottoUser?) {
        if (vh == null || item == null) return
        // In this adapter library setGone with false makes the view GONE and true makes it
        // VISIBLE, so the divider is hidden only at position 0.
        if (vh.adapterPosition==0){

            vh.setGone(R.id.lotto_divide, false)
        }else{
            vh.setGone(R.id.lotto_divide, true)
        }
        /*获得用户称号ImageView*/
        if (item.userLevel > 0) {
            vh.setVisible(R.id.userLevelImage, true)
            vh.setImageResource(R.id.userLevelImage, ImageUtils.getUserLevelImg(item.userLevel))
        } else {
            vh.setGone(R.id.userLevelImage, false)
        }

        if (item.royalPic.isNotEmpty()) {
            vh.setVisible(R.id.royalLevelImage, true)
            // The royal picture is requested at a height of 16 dp converted to pixels.
            ImageUtils.loadImageWithHeight_2(vh.getView<SimpleDraweeView>(R.id.royalLevelImage), item.royalPic, DensityUtils.dp2px(16f))
        } else {
            vh.setGone(R.id.royalLevelImage, false)
        }
        vh.setText(R.id.tv_luck_user, item.nickname)
    }
}
