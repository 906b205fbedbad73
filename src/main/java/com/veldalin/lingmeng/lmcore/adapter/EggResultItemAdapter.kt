/*
 * Binds award results (AwardGood) into fixed-height rows whose size is set from outside through
 * the companion. setHeight stores a row height and derives a scale factor against a 100dp design
 * height. onCreateViewHolder applies that height to each new row and scales the inner view and the
 * gift image once. convert then fills in the name, the count and an extra-award tag for each item.
 * The height and rate live in the companion, so every instance shares them, and setHeight must run
 * before holders are created for a change to show.
 */
package com.veldalin.lingmeng.lmcore.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.veldalin.lingmeng.common.bean.beans.AwardGood
import com.veldalin.lingmeng.common.suger.show
import com.veldalin.lingmeng.common.utils.DensityUtils
import com.veldalin.lingmeng.common.utils.ImageUtils
import com.veldalin.lingmeng.lmcore.R

class EggResultItemAdapter : BaseQuickAdapter<AwardGood, BaseViewHolder>(R.layout.item_egg_result) {

    companion object {
        private var tempHeight = 0f
        private var scaleRate: Float = 0f

        fun setHeight(height: Float = 0f) {
            tempHeight = height
            // scale relative to the 100dp design height
            if (height > 0)
                // A height of zero or less leaves the previous rate as it was. For example, a
                // height equal to dp2px(150) gives a rate of 1.5, so a 40px-wide child becomes
                // 60px wide.
                scaleRate = height / DensityUtils.dp2px(100)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val vh = super.onCreateViewHolder(parent, viewType)
        val constraintLayout = vh.getView<View>(R.id.constraintLayout)
        val view = vh.getView<View>(R.id.view)
        val iv = vh.getView<SimpleDraweeView>(R.id.sdv_gift)
        constraintLayout.layoutParams.height = tempHeight.toInt()
        // Scaling happens here and not in convert, so a recycled holder is never scaled twice.
        if (scaleRate > 0) {
            scaleView(view)
            scaleView(iv)
        }
        constraintLayout.requestLayout()
        return vh
    }

    private fun scaleView(view: View) {
        view.layoutParams?.apply { (this as? ConstraintLayout.LayoutParams)?.apply { height = (height * scaleRate).toInt();width = (width * scaleRate).toInt() } }
    }

    override fun convert(helper: BaseViewHolder?, data: AwardGood?) {
        if (helper == null) return
        val tvName = helper.getView<TextView>(R.id.tv_gift_name)
        val tvNum = helper.getView<TextView>(R.id.tv_gift_num)
        val ivGift = helper.getView<SimpleDraweeView>(R.id.sdv_gift)
        if (data is AwardGood) {
            tvName.show()
            tvNum.show()
            ImageUtils.loadImage(ivGift, data.pic, 46f, 46f)
            // The product name is used when it is non-empty; otherwise the prize name is shown. A
            // non-null awardCount of 3 is shown as "x3"; when awardCount is null, count is shown
            // instead.
            tvName.text = if (data.prodName.isNotEmpty()) data.prodName else data.prizeName
            tvNum.text = if (data.awardCount != null)
                "x${data?.awardCount?.toInt() ?: 0}"
            else
                "x${data.count}"
            if (data.extAward) {
                helper.setVisible(R.id.tv_premiums, true)
            } else {
                helper.setGone(R.id.tv_premiums, false)
            }
        } else {
            tvName.visibility = View.INVISIBLE
            tvNum.visibility = View.INVISIBLE
        }
    }
}
