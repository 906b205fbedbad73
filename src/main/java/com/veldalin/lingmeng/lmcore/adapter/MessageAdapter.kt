/*
 * Binds system message rows: title, body and a formatted time, plus an optional action area,
 * banner picture and bottom divider. Each bind first resets the picture, action line and action
 * view to a default. It then opens or hides them by the message's sysType and displayType, so
 * recycled rows never keep another message's state. The time is compared against the previous item
 * in data, so list order decides which rows show it.
 */
package com.veldalin.lingmeng.lmcore.adapter

import android.view.View
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.facebook.drawee.generic.RoundingParams
import com.facebook.drawee.view.SimpleDraweeView
import com.veldalin.lingmeng.common.bean.beans.message.MessageBean
import com.veldalin.lingmeng.common.suger.hide
import com.veldalin.lingmeng.common.suger.show
import com.veldalin.lingmeng.common.utils.DensityUtils
import com.veldalin.lingmeng.common.utils.ForceUtils
import com.veldalin.lingmeng.common.utils.ImageUtils
import com.veldalin.lingmeng.common.utils.ScreenUtils
import com.veldalin.lingmeng.common.utils.TimeUtils
import com.veldalin.lingmeng.lmcore.R

class MessageAdapter : BaseQuickAdapter<MessageBean, BaseViewHolder>(R.layout.item_message_center) {

    override fun convert(vh: BaseViewHolder?, item: MessageBean?) {
        if (vh != null && item != null) {
            vh.setText(R.id.message_Title, item.title)
                    .setText(R.id.message_content, item.body)
                    .setText(R.id.message_time, TimeUtils.formatMessageTime(item.createTime))

            //与上一条超过300秒显示时间
            val index = vh.adapterPosition - 1
            // The first row has index -1, fails the bounds check and always shows its time.
            // Otherwise the time is hidden when the two createTime values lie less than 300 * 1000
            // apart. For example, 1,000,000 and 1,200,000 differ by 200,000, so the time is
            // hidden. In setGone, true means visible and false means gone.
            if (ForceUtils.isIndexNotOutOfBounds(index, data)) {
                val preBean = data[index]
                if ((Math.abs(item.createTime - preBean.createTime)) < 300 * 1000) {
                    vh.setGone(R.id.message_time, false)
                } else {
                    vh.setGone(R.id.message_time, true)
                }
            } else {
                vh.setGone(R.id.message_time, true)
            }


            val imageView = vh.getView<SimpleDraweeView>(R.id.message_img)
            imageView.hide()
            vh.setGone(R.id.message_line, true)
            vh.setGone(R.id.message_action, true)
            if (item.sysType.isNullOrEmpty() || item.sysType == "GetBeans" || item.sysType == "GetGiftOrTicket") {
                vh.setGone(R.id.message_line, false)
                vh.setGone(R.id.message_action, false)
            }
            if (!item.displayType.isNullOrEmpty() && (item.displayType == "ManageMsg" || item.displayType == "ManageActMsg")) {
                vh.setGone(R.id.message_line, false)
                vh.setGone(R.id.message_action, false)
                if (!item.pic.isNullOrEmpty()) {
                    imageView.show()
                    val rp = RoundingParams.fromCornersRadii(DensityUtils.dp2px(5f).toFloat(),
                            DensityUtils.dp2px(5f).toFloat(), 0f, 0f)
                    rp.setOverlayColor(ContextCompat.getColor(mContext, R.color.default_bg))
                    imageView.hierarchy.roundingParams = rp
                    // The picture spans the screen width and is a quarter of that tall, with only
                    // the top corners rounded by 5dp.
                    ImageUtils.loadImageInPx(imageView, item.pic
                            ?: "", ScreenUtils.getScreenWidth(), ScreenUtils.getScreenWidth() / 4)

                }

            }

            // Only the last row in data shows the bottom line.
            if ((data.size - 1) == vh.adapterPosition) {
                vh.getView<View>(R.id.line).show()
            } else {
                vh.getView<View>(R.id.line).hide()
            }

        }
    }

}
