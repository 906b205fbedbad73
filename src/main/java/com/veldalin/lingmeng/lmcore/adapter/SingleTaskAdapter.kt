/*
 * Binds one task row in a list. It fills the task name with its progress count and shows the
 * diamond and experience rewards only when they are non-zero. It then shows either a cash reward
 * or a coin reward, and the coin reward can carry a highlighted rate suffix. The status string
 * decides the text colour of every reward field and the state and label of the tv_go button. tv_go
 * is registered for child clicks on every bind, so its clicks reach whatever child-click listener
 * the owner sets on the adapter.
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
import com.veldalin.lingmeng.common.bean.beans.SingleTask
import com.veldalin.lingmeng.common.init.CommonInit
import com.veldalin.lingmeng.common.suger.hide
import com.veldalin.lingmeng.common.suger.show
import com.veldalin.lingmeng.lmcore.R

class SingleTaskAdapter : BaseQuickAdapter<SingleTask, BaseViewHolder>(R.layout.item_single_task) {
    override fun convert(helper: BaseViewHolder?, item: SingleTask?) {
        if (null != helper && null != item) {
            val tvActive = helper.getView<TextView>(R.id.tv_active)
            val tvExp = helper.getView<TextView>(R.id.tv_exp)
            // Each branch both hides and shows, so a recycled row that was hidden for a zero
            // reward becomes visible again when it is bound to a non-zero one.
            if (item.diamondValue == 0) {
                tvActive.hide()
            } else {
                tvActive.show()
            }
            if (item.userExp == 0) {
                tvExp.hide()
            } else {
                tvExp.show()
            }
            tvActive.text = "*${item.diamondValue}"
            tvExp.text = "*${item.userExp}"
            helper.addOnClickListener(R.id.tv_go)
            helper.setText(R.id.tv_name, "${item.taskContent}(${item.nowCount}/${item.totalCount})")
            // Only "Received" counts as finished for colouring, so "NotReceive" and "NotFinish"
            // rows are both white.
            val isFinish = item.status == "Received"
            val colorFinish = ContextCompat.getColor(mContext, R.color.text_task_item_finish)
            if (isFinish) {
                helper.setTextColor(R.id.tv_name, colorFinish)
                helper.setTextColor(R.id.tv_meng_coin, colorFinish)
                helper.setTextColor(R.id.tv_active, colorFinish)
                helper.setTextColor(R.id.tv_exp, colorFinish)
            } else {
                helper.setTextColor(R.id.tv_name, Color.WHITE)
                helper.setTextColor(R.id.tv_meng_coin, Color.WHITE)
                helper.setTextColor(R.id.tv_active, Color.WHITE)
                helper.setTextColor(R.id.tv_exp, Color.WHITE)
            }
            val tvMengCoin = helper.getView<TextView>(R.id.tv_meng_coin)
            // Any awardType value other than "Cash" falls into the coin branch.
            if (item.awardType == "Cash") {
                //显示红包
                helper.setText(R.id.tv_meng_coin, "*${item.awardCash}")
                tvMengCoin.setCompoundDrawablesWithIntrinsicBounds(CommonInit.getInstance().context.getResources().getDrawable(R.mipmap.icon_red_package_task), null, null, null)
            } else {
                tvMengCoin.setCompoundDrawablesWithIntrinsicBounds(CommonInit.getInstance().context.getResources().getDrawable(R.mipmap.icon_meng_coin_task), null, null, null)
                if (item.rateStr.isEmpty()) {
                    helper.setText(R.id.tv_meng_coin, "*${item.moeCoin}")
                } else {
                    //显示倍率
                    val coinStr = "*${item.moeCoin}"
                    // The rate suffix is coloured from the end of the coin text to the end of the
                    // string. For moeCoin 30 and a two-character rateStr, coinStr "*30" has length
                    // 3 and totalStr has length 5, so the span covers indices 3 to 5, which is
                    // only the suffix.
                    val coinLen = coinStr.length
                    val totalStr = "$coinStr${item.rateStr}"
                    val totalLen = totalStr.length
                    val rateColor = ForegroundColorSpan(Color.parseColor("#FFD630"))
                    val value = SpannableString(totalStr)
                    value.setSpan(rateColor, coinLen, totalLen, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)  //字体颜色
                    helper.setText(R.id.tv_meng_coin, value)
                }

            }
            // Statuses outside these three leave tv_go with the state and label the recycled view
            // had from its previous bind.
            when (item.status) {
                "NotReceive" -> {//可领取
                    val tvGo = helper.getView<TextView>(R.id.tv_go)
                    // The three branches give three distinct combinations for the button: enabled
                    // and activated for claimable, enabled only for unfinished, neither for
                    // received.
                    tvGo.isEnabled = true
                    tvGo.isActivated = true
                    tvGo.text = mContext.getString(R.string.enable_get)
                }
                "Received" -> {//已领取
                    val tvGo = helper.getView<TextView>(R.id.tv_go)
                    tvGo.isActivated = false
                    // A disabled view does not deliver clicks, so a received task's button no
                    // longer reaches the child-click listener.
                    tvGo.isEnabled = false
                    tvGo.text = mContext.getString(R.string.task_done)
                }
                "NotFinish" -> {//未完成
                    val tvGo = helper.getView<TextView>(R.id.tv_go)
                    tvGo.isEnabled = true
                    tvGo.isActivated = false
                    tvGo.text = mContext.getString(R.string.task_go)
                }
            }
        }
    }
}
