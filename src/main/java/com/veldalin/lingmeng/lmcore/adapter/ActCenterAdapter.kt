/*
 * Binds activity-centre cards. It sets the message text and sizes the banner image to the screen
 * width minus a 10dp margin on each side, with a fixed height proportion. It then loads the
 * picture at that pixel size and shows the run period as two month.day strings joined by a dash.
 */
package com.veldalin.lingmeng.lmcore.adapter

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.veldalin.lingmeng.common.ViewOperators
import com.veldalin.lingmeng.common.bean.beans.message.ActMessageBean
import com.veldalin.lingmeng.common.suger.setViewBgDrawable
import com.veldalin.lingmeng.common.utils.DateHelper
import com.veldalin.lingmeng.common.utils.DensityUtils
import com.veldalin.lingmeng.common.utils.ImageUtils
import com.veldalin.lingmeng.common.utils.ScreenUtils
import com.veldalin.lingmeng.lmcore.R
import java.util.Date

class ActCenterAdapter : BaseQuickAdapter<ActMessageBean, BaseViewHolder>(R.layout.item_act_center) {
    override fun convert(vh: BaseViewHolder?, item: ActMessageBean?) {
        if (vh == null || item == null) {
            return
        }
        vh.setText(R.id.message_Title, item.content)
        val width = ScreenUtils.getScreenWidth() - 2 * DensityUtils.dp2px(10f)
        // Height scales with width, e.g. a 1000 px width gives a 383 px image height after toInt
        // truncation.
        val height = 0.38356 * width
        val img = vh.getView<SimpleDraweeView>(R.id.message_img)
        // The size is applied to the view only when its params are ConstraintLayout params; the
        // picture is still requested at the computed size either way.
        val layoutParams = img?.layoutParams as? ConstraintLayout.LayoutParams
        layoutParams?.width = width
        layoutParams?.height = height.toInt()
        layoutParams?.let {
            vh.getView<SimpleDraweeView>(R.id.message_img)?.layoutParams = layoutParams
        }
        ImageUtils.loadImageInPx(vh.getView<SimpleDraweeView>(R.id.message_img), item.actPic, width, height.toInt())
        // startDate and endDate are passed straight to Date, so they are read as epoch
        // milliseconds.
        val duration = DateHelper.format(Date(item.startDate), "MM.dd") + "-" + DateHelper.format(Date(item.endDate), "MM.dd")
        vh.setText(R.id.act_duration, duration)
                .getView<View>(R.id.act_duration).setViewBgDrawable("#FFD630", 9, ViewOperators.RIGHT)
    }
}
