/*
 * Binds each GiftBookDetail into a gift-book grid cell: it sets the background, the gift picture,
 * a count tag and an action button whose icon depends on whether the item is lit and on the
 * isAnchorTab flag. In anchor mode, lit items hide the button and show avatars and nicknames for
 * earliestUser and mostUser instead. The button is registered as a child-click target, so the
 * owning screen handles its taps.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.player.giftbook

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.veldalin.lingmeng.common.bean.beans.GiftBookDetail
import com.veldalin.lingmeng.common.suger.hide
import com.veldalin.lingmeng.common.suger.setViewBgDrawable
import com.veldalin.lingmeng.common.suger.show
import com.veldalin.lingmeng.common.utils.ImageUtils
import com.veldalin.lingmeng.lmcore.R

class GiftBookTabItemAdapter :BaseQuickAdapter<GiftBookDetail, BaseViewHolder>(R.layout.item_gift_book_child){

    /**
     * convert reads this on every bind, so set it before binding or refresh afterwards; it
     * switches the layout mode of every row.
     */
    var isAnchorTab = false

    override fun convert(helper: BaseViewHolder?, item: GiftBookDetail?) {
        if (helper == null|| item == null) return
        val root = helper.getView<View>(R.id.cl_root)
        root.setViewBgDrawable("#341782",8)
        val image = helper.getView<SimpleDraweeView>(R.id.sdv_image)
        ImageUtils.loadImage(image, item.giftPic, 96f, 78f)

        val tv = helper.getView<TextView>(R.id.tv_tag)
        val btn = helper.getView<ImageView>(R.id.btn_image)
        // Rows are recycled, so each branch sets group_person and button visibility explicitly;
        // otherwise a reused row would keep stale avatars or a hidden button.
        if (isAnchorTab) {
            if (item.isLight) {
                helper.setVisible(R.id.group_person, true)
                val imageHead = helper.getView<SimpleDraweeView>(R.id.sdv_head)
                // A missing user falls back to an empty string for both the picture and the
                // nickname.
                ImageUtils.loadImage(imageHead, item.earliestUser?.headPic ?: "", 20f, 20f)
                val imageHead2 = helper.getView<SimpleDraweeView>(R.id.sdv_head_2)
                ImageUtils.loadImage(imageHead2, item.mostUser?.headPic ?: "", 20f, 20f)
                helper.setText(R.id.tv_nickname,item.earliestUser?.nickname?:"")
                helper.setText(R.id.tv_nickname_2,item.mostUser?.nickname?:"")
                btn.hide()
            } else {
                btn.show()
                btn.setImageResource(R.mipmap.lm_core_icon_gift_book_send)
                helper.setGone(R.id.group_person, false)
            }
        } else {
            helper.setGone(R.id.group_person, false)
            btn.show()
            if (item.isLight) {
                btn.setImageResource(R.mipmap.lm_core_icon_gift_book_levelup)
            } else {
                btn.setImageResource(R.mipmap.lm_core_icon_gift_book_send_2)
            }
        }
        // For example, giftCount 3 shows "x3", while 0 or a negative count hides the tag.
        if (item.giftCount > 0) {
            tv.show()
            tv.text = "x" + item.giftCount

        } else {
            tv.hide()
        }

        // Taps on btn_image reach the adapter's child-click listener instead of the row click.
        helper.addOnClickListener(R.id.btn_image)
    }
}
