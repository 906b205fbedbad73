/*
 * Fills one row per PackageResult in a quick-adapter list. It loads the anchor picture into a
 * 44×44 drawee view, sets a live-status label (live or not live, with enabled true only while
 * living) and shows the nickname. A remaining-time label appears only when expTime has text.
 */
package com.veldalin.lingmeng.lmapp.controllers.user.fragments

import android.text.TextUtils
import android.view.View
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.veldalin.lingmeng.common.bean.beans.PackageResult
import com.veldalin.lingmeng.common.utils.ImageUtils
import com.veldalin.platform_push.R

internal class GuardsAdapter(layoutId: Int) : BaseQuickAdapter<PackageResult, BaseViewHolder>(layoutId) {

    override fun convert(viewHolder: BaseViewHolder, item: PackageResult) {
        ImageUtils.loadImage(
            viewHolder.getView<View>(
                R.id.headImage
            ) as SimpleDraweeView, item.anchorPic, 44.0f, 44.0f
        )

        val liveStatusTxt = viewHolder.getView<TextView>(com.veldalin.lingmeng.R.id.liveStatusTxt)
        if (item.isLiving) {
            liveStatusTxt.text = "直播中"
            liveStatusTxt.isEnabled = true
        } else {
            liveStatusTxt.text = "未开播"
            liveStatusTxt.isEnabled = false
        }
        val nickNameTxt = viewHolder.getView<TextView>(com.veldalin.lingmeng.R.id.nickNameTxt)
        nickNameTxt.text = item.nickName
        val surplusDaysTxt = viewHolder.getView<TextView>(com.veldalin.lingmeng.R.id.surplusDaysTxt)
        // TextUtils.isEmpty is true for both null and "", so either case hides the label with GONE
        // and it takes no space. Otherwise expTime gets a prefix, so expTime "3天" shows as "剩3天".
        if(TextUtils.isEmpty(item.expTime))
            surplusDaysTxt.visibility = View.GONE
        else {
            surplusDaysTxt.visibility = View.VISIBLE
            surplusDaysTxt.text="剩"+item.expTime
        }
    }
}
