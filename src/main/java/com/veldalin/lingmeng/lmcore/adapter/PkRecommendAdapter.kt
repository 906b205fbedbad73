/*
 * Binds recommended anchors into recycler_item_pk_recommend rows, showing avatar, nickname, level
 * icon, a live indicator and either the viewer count or the last show time. Taps on tv_invite
 * reach the adapter's child click listener.
 */
package com.veldalin.lingmeng.lmcore.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.veldalin.lingmeng.common.bean.beans.AnchorBasicInfo
import com.veldalin.lingmeng.common.utils.ImageUtils
import com.veldalin.lingmeng.lmcore.R

class PkRecommendAdapter : BaseQuickAdapter<AnchorBasicInfo, BaseViewHolder>(R.layout.recycler_item_pk_recommend) {
    override fun convert(helper: BaseViewHolder?, item: AnchorBasicInfo?) {
        if (helper == null || item == null) {
            return
        }
        helper.addOnClickListener(R.id.tv_invite)
        ImageUtils.loadImage(helper.getView<SimpleDraweeView>(R.id.sdv_header), item.headPic, 60f, 60f)
        // The divider shows on every row except the last adapter position. An anchor counts as
        // live only when living is exactly the string "True".
        helper
                .setText(R.id.tv_nickname, item.nickname)
                .setImageResource(R.id.iv_lecel, ImageUtils.getAnchorLevelResId(item.anchorLevel))
                .setGone(R.id.view_divider, helper.layoutPosition != itemCount - 1)
                .setVisible(R.id.iv_living_bg, item.living == "True")
                .setVisible(R.id.lottie_living, item.living == "True")

        // Live anchors show their audience count, and others show their last show time.
        if (item.living == "True") {
            helper.setText(R.id.tv_watch_count, "观众：${item.userTotal}")
        } else {
            helper.setText(R.id.tv_watch_count, "上次直播：${item.lastShowTime}")
        }
    }
}
