/*
 * Fills each award-record row with its score, its date and up to two reward texts built from
 * energyCardTimes and moeCoins.
 */
package com.veldalin.lingmeng.lmcore.adapter

import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.veldalin.lingmeng.common.bean.beans.RelaxationAwardBean
import com.veldalin.lingmeng.common.suger.hide
import com.veldalin.lingmeng.common.suger.show
import com.veldalin.lingmeng.lmcore.R

class RelaxationAwardRecordAdapter :
        BaseQuickAdapter<RelaxationAwardBean, BaseViewHolder>(R.layout.recycler_item_relaxation_award_record) {

    override fun convert(helper: BaseViewHolder?, item: RelaxationAwardBean?) {
        if (helper == null || item == null) {
            return
        }

        helper.setText(R.id.tv_score, item.score.toString())
                .setText(R.id.tv_date, item.dateStr.toString())
        val tvAwardOne = helper.getView(R.id.tv_award_one) as TextView
        val tvAwardTwo = helper.getView(R.id.tv_award_two) as TextView

        // If both rewards are positive, both labels are filled; if exactly one is positive, it
        // goes in tvAwardOne and tvAwardTwo is hidden; if neither is positive, "-" is shown alone.
        if (item.energyCardTimes > 0 && item.moeCoins > 0) {
            // show is needed here because a reused row may still have tvAwardTwo hidden from an
            // earlier record.
            tvAwardTwo.show()
            tvAwardOne.text = "爆能枪*${item.energyCardTimes}"
            tvAwardTwo.text = "萌币${item.moeCoins}"
        } else if (item.energyCardTimes > 0 || item.moeCoins > 0) {
            // Example: energyCardTimes 0 and moeCoins 50 gives tvAwardOne the coin text ending in
            // 50.
            val tvOne = if (item.energyCardTimes > 0) {
                "爆能枪*${item.energyCardTimes}"
            } else {
                "萌币${item.moeCoins}"
            }

            tvAwardTwo.hide()
            tvAwardOne.text = tvOne
        } else {
            tvAwardOne.text = "-"
            tvAwardTwo.hide()
        }


    }
}
