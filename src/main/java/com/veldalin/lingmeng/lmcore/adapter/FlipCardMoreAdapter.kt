/*
 * Binds flip-card entries into cells of a two-column grid, showing a head picture, a live badge, a
 * nickname and a coloured flip count. The cell height is fixed once when the adapter is built. It
 * is reused both as the root height and as the pixel size of the image request.
 */
package com.veldalin.lingmeng.lmcore.adapter

import android.text.Html
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.veldalin.lingmeng.common.bean.beans.FlipCardMoreItemInfo
import com.veldalin.lingmeng.common.utils.DensityUtils
import com.veldalin.lingmeng.common.utils.ImageUtils
import com.veldalin.lingmeng.common.utils.ScreenUtils
import com.veldalin.lingmeng.lmcore.R

/**
 * 翻牌福利更多计划返回
 */
class FlipCardMoreAdapter : BaseQuickAdapter<FlipCardMoreItemInfo, BaseViewHolder>(R.layout.item_flip_card_more) {

    /**
     * Screen width minus three 12dp gaps, halved: at 1080px and 3x density this gives (1080 - 108)
     * / 2 = 486px.
     */
    var mHeight: Int = (ScreenUtils.getScreenWidth() - DensityUtils.dp2px(12f) * 3) / 2

    override fun convert(helper: BaseViewHolder?, item: FlipCardMoreItemInfo?) {
        if (helper == null || item == null) return
        val rootView = helper.getView<View>(R.id.clFlipCardWelfareRootView)
        val layoutParams = rootView.layoutParams as ViewGroup.LayoutParams
        layoutParams.height = mHeight
        rootView.layoutParams = layoutParams
        if (!TextUtils.isEmpty(item.headPic)) {
            val sdvFlipCardWelfarePicture = helper.getView<SimpleDraweeView>(R.id.sdvFlipCardWelfarePicture) ?: return
            ImageUtils.loadImageInPx(sdvFlipCardWelfarePicture, item.headPic, mHeight, mHeight)
        } else {
            // Clearing the controller stops a recycled cell from showing the previous item's
            // picture.
            helper.getView<SimpleDraweeView>(R.id.sdvFlipCardWelfarePicture)?.setController(null)
        }


        when (item.living)  {
            // Any value of living other than true hides the badge as GONE.
            true -> helper.setVisible(R.id.tvFlipCardWelfareLiveStatus, true)
            else -> helper.setGone(R.id.tvFlipCardWelfareLiveStatus,false)
        }


        helper.setText(R.id.tvFlipCardWelfareNickname, item.nickname)

        // Only turnTime is drawn in yellow, between the white text around it.
        val countStr = "<font color='#FFFFFFFF'>已翻牌 </font>" +
                "<font color='#FFD630'>${item.turnTime}</font>" +
                "<font color='#FFFFFFFF'> 次</font>"

        helper.setText(R.id.tvFlipCardWelfareCount, Html.fromHtml(countStr))


    }


}
