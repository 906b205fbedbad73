/*
 * Binds RedPacketGiftInfo items into fixed-size RecyclerView cells through BaseQuickAdapter. The
 * isMsg constructor flag picks one of two label styles for the whole adapter. In message mode,
 * name and count show in a brown tint; otherwise only giftName shows.
 */
package com.veldalin.lingmeng.common.adapter

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.veldalin.lingmeng.common.R
import com.veldalin.lingmeng.common.bean.beans.RedPacketGiftInfo
import com.veldalin.lingmeng.common.utils.DensityUtils
import com.veldalin.lingmeng.common.utils.GlobalUtils
import com.veldalin.lingmeng.common.utils.ImageUtils

/**
 * 礼物资源
 */
class SendRedPacketGiftAdapter(val isMsg: Boolean) :
        BaseQuickAdapter<RedPacketGiftInfo, BaseViewHolder>(R.layout.item_red_packet_gift_list) {

    override fun convert(helper: BaseViewHolder?, item: RedPacketGiftInfo?) {
        if (helper == null || item == null) {
            return
        }
        // Every cell is sized to 71x91 dp; the as? cast skips the sizing when the root's params
        // are not RecyclerView.LayoutParams.
        val layoutParams = helper.getView<ConstraintLayout>(R.id.cl_root).layoutParams as? RecyclerView.LayoutParams
        layoutParams?.width = DensityUtils.dp2px(71F)
        layoutParams?.height = DensityUtils.dp2px(91F)

        val imageView = helper.getView<SimpleDraweeView>(R.id.sdv_image)
        ImageUtils.loadImage(imageView, item.pic, 52F, 42F)
        // The price label is the beans count followed by the 萌豆 unit, so 30 becomes "30萌豆".
        helper.setText(R.id.tv_gift_price, item.beans.toString() + "萌豆")
        // Message mode formats name and count as in "Rose*3" and tints both labels; the other
        // branch reads giftName and keeps the layout's default colors.
        if (isMsg) {
            helper.setTextColor(R.id.tv_gift_name, GlobalUtils.formatColor("#B1743E"))
            helper.setTextColor(R.id.tv_gift_price, GlobalUtils.formatColor("#B1743E"))
            helper.setText(R.id.tv_gift_name, "${item.name}*${item.count}")
        } else {
            helper.setText(R.id.tv_gift_name, item.giftName)
        }
    }

}
