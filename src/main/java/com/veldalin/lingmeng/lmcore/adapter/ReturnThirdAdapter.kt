/*
 * Binds third-category box rows: it picks a box image from boxId and sets selection and enabled
 * flags from awardStatus. It also fills a status text and a progress bar. The progress for
 * unfinished boxes comes from mCurrentMin, which callers set on the adapter and which every row
 * shares.
 */
package com.veldalin.lingmeng.lmcore.adapter

import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.veldalin.lingmeng.common.bean.beans.ThirdBoxBean
import com.veldalin.lingmeng.common.utils.GlobalUtils
import com.veldalin.lingmeng.lmcore.R

//第三个类别的礼物适配器
class ReturnThirdAdapter : BaseQuickAdapter<ThirdBoxBean, BaseViewHolder>(R.layout.recycler_item_return_third) {

    /**
     * These constants are the boxId values matched in convert, and the comparison is
     * case-sensitive.
     */
    private val Silver: String = "Silver"
    private val Gold: String = "Gold"
    private val Platinum: String = "Platinum"
    private val Diamond: String = "Diamond"      //钻石

    /**
     * It is only read inside convert, so after changing it the visible rows need rebinding to show
     * new progress.
     */
    var mCurrentMin: Int = 0

    override fun convert(helper: BaseViewHolder?, item: ThirdBoxBean?) {
        if (helper == null || item == null)
            return
        // The whole row is marked selected only while its award is waiting to be received.
        helper.itemView.isSelected = item.awardStatus == "NotReceive"
        val imageView = helper.getView<ImageView>(R.id.iv)
        // Gold, Platinum and Diamond each get their own drawable, and any other boxId, including
        // "Silver", falls to the wood image.
        when (item.boxId) {
            Gold -> imageView.setImageResource(R.drawable.sel_box_cuprum)
            Platinum -> imageView.setImageResource(R.drawable.sel_box_gold)
            Diamond -> imageView.setImageResource(R.drawable.sel_box_diamond)
            else -> imageView.setImageResource(R.drawable.sel_box_wood)
        }
        val tv_status = helper.getView<TextView>(R.id.tv_status)
        val progressbar = helper.getView<ProgressBar>(R.id.progressbar)

        when (item.awardStatus) {
            "NotFinish" -> {
                imageView.isEnabled=true
                imageView.isSelected=false
                tv_status.text = "${item.min}分钟"
                // Uses integer percent capped at 100. For example, min 30 with mCurrentMin 12
                // gives 1200/30 = 40, and mCurrentMin 45 gives 150, shown as 100. item.min must be
                // non-zero here.
                progressbar.progress = (mCurrentMin * 100 / item.min).coerceAtMost(100)
            }
            "NotReceive" -> {
                imageView.isEnabled=true
                imageView.isSelected=true
                tv_status.text = GlobalUtils.getString(R.string.gettable)
                progressbar.progress = 100
            }
            "Received" -> {
                // A received box's image is disabled, while the other two known statuses keep it
                // enabled.
                imageView.isEnabled=false
                imageView.isSelected=false
                tv_status.text = GlobalUtils.getString(R.string.task_got)
                progressbar.progress = 100
            }
        }

    }

}
