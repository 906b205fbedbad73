/*
 * Lists growth tasks by user level. Each row nests a horizontal GrowGiftAdapter for its rewards
 * and sets its action button from awardStatus. Taps on that button go to the child-click listener
 * that the owner registers on this adapter.
 */
package com.veldalin.lingmeng.lmcore.adapter

import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.veldalin.lingmeng.common.bean.beans.TaskGrow
import com.veldalin.lingmeng.lmcore.R

class GrowTaskAdapter : BaseQuickAdapter<TaskGrow, BaseViewHolder>(R.layout.item_grow) {
    override fun convert(helper: BaseViewHolder?, item: TaskGrow?) {
        if (helper != null && item != null) {
            helper.setText(R.id.tv_level, "Lv" + item.userLevel)
            val rw = helper.getView<RecyclerView>(R.id.rw_gifts)
            // A new nested adapter is built on every bind, and its finish flag is true only for
            // the "Received" status.
            val adapter = GrowGiftAdapter(item.awardStatus == "Received")
            rw.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
            rw.adapter = adapter
            adapter.replaceData(item.awards)
            val tv = helper.getView<TextView>(R.id.tv_go)
            // Any status other than these three leaves the button in whatever state its recycled
            // view last had.
            when (item.awardStatus) {
                "NotReceive" -> {
                    tv.isEnabled = true
                    tv.isActivated = true
                    // More than one reward shows the choice text; a single reward shows the plain
                    // get text.
                    if (item.awards.size > 1) {
                        tv.text = mContext.getString(R.string.enable_choice)
                    } else {
                        tv.text = mContext.getString(R.string.enable_get)
                    }
                }
                "Received" -> {
                    tv.isActivated = false
                    tv.isEnabled=false
                    tv.text = mContext.getString(R.string.task_got)
                }

                "NotFinish" -> {
                    tv.isEnabled = true
                    tv.isActivated = false
                    tv.text = mContext.getString(R.string.task_not_done)
                }
            }
            // Registers tv_go so that taps on it reach this adapter's item child click listener.
            helper.addOnClickListener(R.id.tv_go)
        }
    }
}
