/*
 * Binds bag gift items into grid cells that show a name, a label taken from expDate, an icon and a
 * count badge. The cell whose goodsId matches the companion-level selectedGift gets the selected
 * background and a pulsing icon from playAnim. All other cells get the normal background and have
 * their animation cleared. convert only reads selectedGift during binding, so after it changes,
 * the affected cells must be bound again before the highlight moves.
 */
package com.veldalin.lingmeng.lmcore.adapter

import android.view.View
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.veldalin.lingmeng.common.bean.beans.AnchorBagGiftBean
import com.veldalin.lingmeng.common.suger.hide
import com.veldalin.lingmeng.common.suger.show
import com.veldalin.lingmeng.common.utils.GlobalUtils
import com.veldalin.lingmeng.common.utils.ImageUtils
import com.veldalin.lingmeng.common.utils.StringHelper
import com.veldalin.lingmeng.lmcore.R
import org.jetbrains.anko.backgroundDrawable

class AnchorBagGiftAdapter : BaseQuickAdapter<AnchorBagGiftBean, BaseViewHolder>(R.layout.item_cmp_gift) {
    companion object {
        //当前选中的礼物，所有实例共用
        var selectedGift: AnchorBagGiftBean? = null
    }

    override fun convert(helper: BaseViewHolder?, item: AnchorBagGiftBean?) {
        if (helper != null && item != null) {
            val goodId = item.goodsId
            // The price label shows the item's expDate text and is hidden when that text is empty.
            val giftPrice = item.expDate

            val convert = helper.setText(R.id.gift_name, item.goodsName)
                    .setText(R.id.gift_price, giftPrice)
                    .setVisible(R.id.gift_price, giftPrice.isNotEmpty())
                    .setVisible(R.id.gift_name, true)


            val giftView = convert.getView<SimpleDraweeView>(R.id.gift_icon)
            giftView.show()
            ImageUtils.loadImage(giftView, item.pic ?: "", 78f, 69f)

            val giftBagInfo = helper.getView<TextView>(R.id.giftBagInfo)

            // A null selection highlights nothing. Because views are recycled, both branches reset
            // the background and the animation so a reused cell does not keep another item's
            // highlight.
            if (selectedGift != null && goodId == selectedGift!!.goodsId) {
                giftBagInfo.isSelected = true
                convert.convertView.backgroundDrawable = GlobalUtils.getDrawable(R.drawable.shape_gift_selected_bg)
                playAnim(giftView)
            } else {
                giftBagInfo.isSelected = false
                convert.convertView.backgroundDrawable = GlobalUtils.getDrawable(R.drawable.bg_gift_item_bg)
                giftView.clearAnimation()
            }

            // The padded text is built for every item but only shown when count is above zero;
            // zero or a negative count hides the badge.
            val giftCount = StringHelper.paddingNumberWithEmptyCharEven(item.count, 4)

            if (item.count > 0) {
                giftBagInfo.show()
                giftBagInfo.text = giftCount
            } else {
                giftBagInfo.hide()
            }
        }
    }


    private fun playAnim(giftView: View) {
        // Rebinding the selected cell therefore does not restart its pulse; the else branch clears
        // the animation, so reselecting the cell starts it again.
        if (giftView.animation != null)
            return//动画执行过的不再执行
        // Scales from 70% to 100% around the view centre and reverses forever, 500 ms each way, so
        // one full pulse takes one second.
        val scale = ScaleAnimation(0.7f, 1f, 0.7f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
        scale.repeatMode = Animation.REVERSE
        scale.repeatCount = Animation.INFINITE
        scale.duration = 500
        giftView.startAnimation(scale)
    }
}
