/*
 * Fills each wish-list row from a WishKoiUserInfo through BaseQuickAdapter. It writes a display
 * name, count, beans and date as text, loads an optional gift image and sets a background colour
 * that alternates by row position.
 */
package com.veldalin.lingmeng.lmcore.adapter

import android.graphics.Color
import android.text.TextUtils
import android.widget.FrameLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.veldalin.lingmeng.common.bean.beans.WishKoiUserInfo
import com.veldalin.lingmeng.common.utils.ImageUtils
import com.veldalin.lingmeng.lmcore.R

/**
 * 许愿簿-我的列表
 */
class WishKoiMyListAdapter : BaseQuickAdapter<WishKoiUserInfo, BaseViewHolder>(R.layout.item_wish_koi_item) {

    override fun convert(helper: BaseViewHolder?, item: WishKoiUserInfo?) {
        if ((null == helper) || (null == item)) return
        // An empty or null nickname falls back to awardSource, so the name field is written on
        // every bind either way.
        if (TextUtils.isEmpty(item.nickname)) {
            helper.setText(R.id.tvWishKoiItemNickname, item.awardSource)
        } else {
            helper.setText(R.id.tvWishKoiItemNickname, item.nickname)
        }
        // The count gets a leading asterisk, so 3 is shown as "*3".
        helper.setText(R.id.tvWishKoiItemCount, "*" + item.count)
                .setText(R.id.tvWishKoiItemBeans, item.awardBeans)
                .setText(R.id.tvWishKoiItemDate, item.createTime)
        if (!TextUtils.isEmpty(item.giftPic)) {
            val sdvWishKoiItemImage = helper.getView<SimpleDraweeView>(R.id.sdvWishKoiItemImage)
                    ?: return
            ImageUtils.loadImage(sdvWishKoiItemImage, item.giftPic, 20f, 20f)
        }

        val flWishKoiItemRootView = helper.getView<FrameLayout>(R.id.flWishKoiItemRootView)
        // Even positions get the first colour and odd positions the second; a position of -1
        // matches neither branch and leaves the background unchanged.
        when (helper.adapterPosition % 2) {
            0 -> {
                flWishKoiItemRootView.setBackgroundColor(Color.parseColor("#136DDA"))
            }
            1 -> {
                flWishKoiItemRootView.setBackgroundColor(Color.parseColor("#257DE7"))
            }
        }
    }

}
