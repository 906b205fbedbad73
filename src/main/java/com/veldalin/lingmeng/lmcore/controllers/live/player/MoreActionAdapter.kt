/*
 * Binds share and menu action cells in a horizontal-style list. Each cell gets an icon, a name and
 * an optional tag label. Known share codes use bundled images; any other code loads its icon from
 * the item's URL.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.player

import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.veldalin.lingmeng.common.bean.beans.MenuActionItem
import com.veldalin.lingmeng.common.utils.DensityUtils
import com.veldalin.lingmeng.common.utils.ImageUtils
import com.veldalin.lingmeng.lmcore.R

class MoreActionAdapter : BaseQuickAdapter<MenuActionItem, BaseViewHolder>(R.layout.item_more_action) {
    override fun convert(vh: BaseViewHolder?, item: MenuActionItem?) {
        if (vh == null || item == null) {
            return
        }
        val container = vh.getView<RelativeLayout>(R.id.action_container)
        val layoutParams = container?.layoutParams as RecyclerView.LayoutParams
        // Only the first cell gets a 20dp left margin. Every other position resets the margin to
        // 0, since holders are reused across positions.
        layoutParams.leftMargin = if (vh.layoutPosition == 0) DensityUtils.dp2px(20f) else 0

        val optionView = vh.getView<SimpleDraweeView>(R.id.action_img)
        // Five fixed codes map to local mipmaps. Anything else, including an unknown or null code,
        // falls to the remote picture at 40 by 40.
        when (item.itemCode) {
            "qq" ->
                ImageUtils.loadImageLocal(optionView, R.mipmap.action_share_qq)
            "wx" ->
                ImageUtils.loadImageLocal(optionView, R.mipmap.action_share_wx)
            "copy" ->
                ImageUtils.loadImageLocal(optionView, R.mipmap.action_share_copy_link)
            "qq_zone" ->
                ImageUtils.loadImageLocal(optionView, R.mipmap.action_share_qqzone)

            "wx_friends" ->
                ImageUtils.loadImageLocal(optionView, R.mipmap.action_share_wx_pyq)
            else -> ImageUtils.loadImage(optionView, item.itemPic, 40f, 40f)
        }
        vh.setText(R.id.action_name, item.itemName)
        // In this adapter library, setGone with false sets the view to GONE and with true makes it
        // VISIBLE, so the tag label appears only for a non-empty tag.
        if (item.tag.isNullOrEmpty()) {
            vh.setGone(R.id.action_tag, false)
        } else {
            vh.setGone(R.id.action_tag, true)
            vh.setText(R.id.action_tag, item.tag)
        }
    }
}
