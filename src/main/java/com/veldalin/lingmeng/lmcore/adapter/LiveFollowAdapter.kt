/*
 * Binds followed-program rows for two kinds of FollowParams items, LiveFollowBean and
 * FollowPageInfo. Both fill the same views from the same fields: shadow background, online user
 * count, program name and a cover image requested at 130 by 130. They differ only in the live
 * badge: a LiveFollowBean row always shows it, while a FollowPageInfo row shows or hides it from
 * isLiving. Items of any other FollowParams type change nothing in the row.
 */
package com.veldalin.lingmeng.lmcore.adapter

import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.veldalin.lingmeng.common.bean.beans.FollowPageInfo
import com.veldalin.lingmeng.common.bean.beans.FollowParams
import com.veldalin.lingmeng.common.bean.beans.LiveFollowBean
import com.veldalin.lingmeng.common.suger.hide
import com.veldalin.lingmeng.common.suger.setMyTypeface
import com.veldalin.lingmeng.common.suger.show
import com.veldalin.lingmeng.common.utils.ImageUtils
import com.veldalin.lingmeng.lmcore.R

class LiveFollowAdapter :
        BaseQuickAdapter<FollowParams, BaseViewHolder>(R.layout.item_live_follow_list) {

    override fun convert(vh: BaseViewHolder, program: FollowParams) {
        if (program is LiveFollowBean) {
            ImageUtils.loadImageLocal(vh.getView(R.id.bg_shadow), R.mipmap.shadow_home_item)

            val tvUserCount = vh.getView<TextView>(R.id.user_count)
            tvUserCount.show()
            tvUserCount.text = "${program.onlineUserNum}"
            tvUserCount.setMyTypeface()
            vh.setText(R.id.anchor_nickname, program.programName)

            val url = program.coverPic

            ImageUtils.loadImage(vh.getView<SimpleDraweeView>(R.id.anchorPicture), url.toString(), 130f, 130f)

            // Always shown for this type, so a view recycled from a FollowPageInfo row that hid
            // the badge is made visible again.
            vh.getView<View>(R.id.llLiving).show()
        } else if (program is FollowPageInfo) {
            ImageUtils.loadImageLocal(vh.getView(R.id.bg_shadow), R.mipmap.shadow_home_item)

            val tvUserCount = vh.getView<TextView>(R.id.user_count)
            tvUserCount.show()
            tvUserCount.text = "${program.onlineUserNum}"
            tvUserCount.setMyTypeface()
            vh.setText(R.id.anchor_nickname, program.programName)

            val url = program.coverPic

            ImageUtils.loadImage(vh.getView<SimpleDraweeView>(R.id.anchorPicture), url.toString(), 130f, 130f)

            // Hidden explicitly otherwise, because a reused view may still show the badge from a
            // live row.
            if (program.isLiving) {
                vh.getView<View>(R.id.llLiving).show()
            } else {
                vh.getView<View>(R.id.llLiving).hide()
            }
        }

    }
}
