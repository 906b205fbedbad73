/*
 * Binds one gift row: an 18 by 14 icon, the gift name, and the count prefixed with "*" in its own
 * text view. Any non-empty rateStr is appended after the count and painted in a highlight colour.
 */
package com.veldalin.lingmeng.lmcore.adapter

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.veldalin.lingmeng.common.bean.beans.TasksAwardBean
import com.veldalin.lingmeng.common.utils.ImageUtils
import com.veldalin.lingmeng.lmcore.R

class TaskAwardGiftAdapter2(var finish: Boolean) : BaseQuickAdapter<TasksAwardBean, BaseViewHolder>(R.layout.item_task_award_gift2) {
    override fun convert(helper: BaseViewHolder?, item: TasksAwardBean?) {
        if (null != helper && null != item) {
            ImageUtils.loadImage(helper.getView<SimpleDraweeView>(R.id.sdv_gift), item.pic, 18f, 14f)
            helper.setText(R.id.tv_gift_name, "${item.name}")
            // An empty rateStr gives plain text. Otherwise the span starts right after "*count":
            // with count "10" the coin text is 3 characters long, and everything from index 3 to
            // the end is the rate suffix.
            if (item.rateStr.isEmpty()) {
                helper.setText(R.id.tv_gift_count, "*${item.count}")
            } else {
                //显示倍率
                val coinStr = "*${item.count}"
                val coinLen = coinStr.length
                val totalStr = "$coinStr${item.rateStr}"
                val totalLen = totalStr.length
                val rateColor = ForegroundColorSpan(Color.parseColor("#FFD630"))
                val value = SpannableString(totalStr)
                value.setSpan(rateColor, coinLen, totalLen, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)  //字体颜色
                helper.setText(R.id.tv_gift_count, value)
            }
        }
    }
}
