/*
 * Binds one gift row showing an icon, a count prefixed with "*" and the gift name, with an
 * optional rate suffix in a highlight colour after the count. The constructor flag finish is read
 * on every bind to pick the text colour of both text views. Changing it later therefore affects
 * only rows bound after the change, or every row once the list is refreshed.
 */
package com.veldalin.lingmeng.lmcore.adapter

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.veldalin.lingmeng.common.bean.beans.TasksAwardBean
import com.veldalin.lingmeng.common.suger.setMoneyTypeFace
import com.veldalin.lingmeng.common.utils.ImageUtils
import com.veldalin.lingmeng.lmcore.R

class TaskAwardGiftAdapter(var finish: Boolean) : BaseQuickAdapter<TasksAwardBean, BaseViewHolder>(R.layout.item_task_award_gift) {
    override fun convert(helper: BaseViewHolder?, item: TasksAwardBean?) {
        if (null != helper && null != item) {
            ImageUtils.loadImage(helper.getView<SimpleDraweeView>(R.id.sdv_gift), item.pic, 18f, 14f)
            val tvGift = helper.getView<TextView>(R.id.tv_gift)
            tvGift.setMoneyTypeFace()
            // The name is set in both branches and only the count text differs. With a rateStr,
            // the span runs from the length of "*count" to the end: count "2" gives coinStr length
            // 2, so only the suffix characters are coloured.
            if (item.rateStr.isEmpty()) {
                helper.setText(R.id.tv_gift, "*${item.count}")
                        .setText(R.id.tv_gift_name, "${item.name}")
            } else {
                //显示倍率
                val coinStr = "*${item.count}"
                val coinLen = coinStr.length
                val totalStr = "$coinStr${item.rateStr}"
                val totalLen = totalStr.length
                val rateColor = ForegroundColorSpan(Color.parseColor("#FFD630"))
                val value = SpannableString(totalStr)
                value.setSpan(rateColor, coinLen, totalLen, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)  //字体颜色
                helper.setText(R.id.tv_gift, value)
                        .setText(R.id.tv_gift_name, "${item.name}")
            }
            val colorFinish = ContextCompat.getColor(mContext, R.color.text_task_item_finish)
            if (finish) {
                helper.setTextColor(R.id.tv_gift, colorFinish)
                        .setTextColor(R.id.tv_gift_name, colorFinish)
            } else {
                helper.setTextColor(R.id.tv_gift, Color.WHITE)
                        .setTextColor(R.id.tv_gift_name, Color.WHITE)
            }
        }
    }
}
