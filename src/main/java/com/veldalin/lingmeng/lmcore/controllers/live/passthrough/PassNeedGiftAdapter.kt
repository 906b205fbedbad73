/*
 * Binds one required gift per row: its image, its name, a gained/needed counter and a progress bar
 * filled to the gained share of the needed count.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.passthrough

import android.widget.ProgressBar
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.veldalin.lingmeng.common.bean.beans.PassGift
import com.veldalin.lingmeng.common.utils.ImageUtils
import com.veldalin.lingmeng.lmcore.R

class PassNeedGiftAdapter(layoutId: Int) : BaseQuickAdapter<PassGift, BaseViewHolder>(layoutId) {
    override fun convert(helper: BaseViewHolder?, item: PassGift?) {
        helper?.let { holder ->
            item?.let {
                val picImage = holder.getView<SimpleDraweeView>(R.id.pass_gift_icon)
                ImageUtils.loadImage(picImage, it.pic, 99f, 65f)
                holder.setText(R.id.pass_gift_name, it.giftName)
                holder.setText(R.id.pass_process_info, "${it.gainCount}/${it.needCount}")

                // This is an integer percent, truncated: 1 gained of 3 needed gives 33.
                // Multiplying before dividing keeps partial counts from collapsing to 0.
                val percent = (it.gainCount * 100 / it.needCount)
                val process = holder.getView<ProgressBar>(R.id.pass_process)
                process.progress = percent
            }
        }
    }
}
