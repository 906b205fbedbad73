/*
 * Shows one award assistant record per row: score, last award time and award count.
 */
package com.veldalin.lingmeng.lmcore.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.veldalin.lingmeng.common.bean.beans.SingleAwardAssistant
import com.veldalin.lingmeng.lmcore.R

class AwardAssistantRecordAdapter : BaseQuickAdapter<SingleAwardAssistant, BaseViewHolder>(R.layout.recycler_item_award_assistant_record){
    override fun convert(helper: BaseViewHolder?, item: SingleAwardAssistant?) {
        if(helper!=null && item!=null){
            // awardCnt is turned into a String so the CharSequence overload of setText is used,
            // not the Int one, which BaseViewHolder treats as a string resource id.
            helper.setText(R.id.tv_score,item.awardBeans)
                .setText(R.id.tv_date,item.lastAwardTime)
                .setText(R.id.tv_count,item.awardCnt.toString())
        }
    }
}
