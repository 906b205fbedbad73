/*
 * Shows a badge row: an item with a non-empty goodName first has its good* fields and used flag
 * copied into the prod* fields and equip, and the row then shows either the placeholder or the
 * picture loaded from prodPic. clear blanks the name, picture and id fields on the item, so a
 * later convert takes the placeholder branch.
 */
package com.veldalin.lingmeng.lmcore.controllers.user.ornament

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.veldalin.lingmeng.common.bean.beans.OrnamentCenterDressItem
import com.veldalin.lingmeng.common.utils.ImageUtils
import com.veldalin.lingmeng.lmcore.R

class OrnamentBadgeAdapter : BaseQuickAdapter<OrnamentCenterDressItem, BaseViewHolder>(R.layout.item_ornament_badge_list) {
    override fun convert(holder: BaseViewHolder, item: OrnamentCenterDressItem) {
        if (item.goodName.isNotEmpty()) {
            item.prodPic = item.goodPic
            item.prodId = item.goodId
            item.surplusDay = item.expTime
            item.prodName = item.goodName
            item.equip = item.used
        }
        // An empty prodPic shows iv_empty, removes sdv_image from the layout and returns before
        // any image load.
        if (item.prodPic.isEmpty()) {
            holder.setVisible(R.id.iv_empty, true).setGone(R.id.sdv_image, false)
            return
        }
        holder.setGone(R.id.iv_empty, false).setVisible(R.id.sdv_image, true)
        val sdvHeadPicture = holder.getView<SimpleDraweeView>(R.id.sdv_image)
        ImageUtils.loadImage(sdvHeadPicture, item.prodPic, 88f, 24f)
    }

    fun clear(item: OrnamentCenterDressItem) {
        item.prodPic = ""
        item.prodName = ""
        item.prodId = 0L
        item.goodId = 0L
        item.goodPic = ""
        item.goodName = ""
    }
}
