/*
 * Binds feedback history rows, writing the date, user info, award name and award count into four
 * text views. A null holder or item leaves the row unchanged.
 */
package com.veldalin.lingmeng.lmcore.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.veldalin.lingmeng.common.bean.beans.FansFeedbackItemInfo
import com.veldalin.lingmeng.lmcore.R

/**
 * 应援历史
 */
class FeedbackHistoryAdapter : BaseQuickAdapter<FansFeedbackItemInfo, BaseViewHolder>(R.layout.item_feedback_history_list) {

    override fun convert(helper: BaseViewHolder?, item: FansFeedbackItemInfo?) {
        if (helper != null && item != null) {
            helper.setText(R.id.tvFeedbackDate, item.createTime)
            helper.setText(R.id.tvFeedbackNickname, item.userInfo)
            helper.setText(R.id.tvFeedbackGoods, item.awardName)
            // The template passes text rather than an Int, which setText would read as a string
            // resource id.
            helper.setText(R.id.tvFeedbackCount, "${item.awardCount}")
        }
    }

}
