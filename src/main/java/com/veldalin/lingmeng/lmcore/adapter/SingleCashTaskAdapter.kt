/*
 * Shows cash tasks in two row types taken from each item's type field. Only type 0 rows are bound:
 * task name with progress, a go button styled by taskStatus, a hot tag and a nested horizontal
 * list of awards. Clicks on the go button go to the adapter's child click listener, which the
 * owner of the adapter handles.
 */
package com.veldalin.lingmeng.lmcore.adapter

import android.graphics.Color
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.util.MultiTypeDelegate
import com.veldalin.lingmeng.common.bean.beans.SingleCashTask
import com.veldalin.lingmeng.common.bean.beans.SingleCashTaskAward
import com.veldalin.lingmeng.common.init.CommonInit
import com.veldalin.lingmeng.lmcore.R

/**
 * The layout comes from the multi-type delegate, so none is passed here.
 */
class SingleCashTaskAdapter : BaseQuickAdapter<SingleCashTask, BaseViewHolder>(null) {
    init {
        multiTypeDelegate = object : MultiTypeDelegate<SingleCashTask>() {
            override fun getItemType(t: SingleCashTask?): Int {
                // A null item is treated as type 0.
                if (t != null) {
                    return t.type
                }
                return 0
            }
        }
        // Only types 0 and 1 are registered, so items should carry one of these values.
        multiTypeDelegate.registerItemType(0, R.layout.item_cash_new_user_task)
                .registerItemType(1, R.layout.item_single_cash_task_more)
    }


    override fun convert(helper: BaseViewHolder?, item: SingleCashTask?) {
        // Type 1 rows are left as their layout defines them, with no data bound.
        if (helper == null || item == null || helper.itemViewType != 0) {
            return
        }
        helper.addOnClickListener(R.id.tv_go)
        // Shows progress after the name, e.g. taskName "Invite", nowCount 1 and needCount 3 give
        // "Invite(1/3)".
        helper.setText(R.id.tv_name, "${item.taskName}(${item.nowCount}/${item.needCount})")

        val tvGo = helper.getView<TextView>(R.id.tv_go)
        // NotReceive leaves the button enabled and activated, and Received disables it and shows
        // the award text, e.g. awardName "5" gives "已领5元". NotFinish keeps it enabled but not
        // activated. Any other status leaves the button as the reused holder had it.
        when (item.taskStatus) {
            "NotReceive" -> {
                tvGo.isEnabled = true
                tvGo.isActivated = true
                tvGo.text = mContext.getString(R.string.enable_get)
            }
            "Received" -> {
                tvGo.isActivated = false
                tvGo.isEnabled = false
                tvGo.text = "已领${item.awardName}元"
            }
            "NotFinish" -> {
                tvGo.isEnabled = true
                tvGo.isActivated = false
                tvGo.text = mContext.getString(R.string.task_go)
            }
        }

        // The received flag is passed to the nested adapter so award counts use the same finished
        // color as the task name.
        showAward(helper.getView(R.id.recycler_view_award), item.awards, item.taskStatus == "Received")
        val hasFinish = item.taskStatus == "Received"
        // Despite its name, this holds the text_task_item_finish color, used only for received
        // tasks; other tasks use Color.WHITE.
        val whiteColor = ContextCompat.getColor(mContext, R.color.text_task_item_finish)

        if (hasFinish) {
            helper.setTextColor(R.id.tv_name, whiteColor)
        } else {
            helper.setTextColor(R.id.tv_name, Color.WHITE)
        }

        // When showHot is false the tag is set to GONE, so it takes no space.
        if (item.showHot) {
            helper.setVisible(R.id.iv_tag, true)
        } else {
            helper.setGone(R.id.iv_tag, false)
        }

    }

    /**
     * Each bind installs a new layout manager and a new adapter on the nested list. The context is
     * the current activity from CommonInit.
     */
    private fun showAward(rv: RecyclerView, awardList: List<SingleCashTaskAward>, finish: Boolean) {
        val linearLayoutManager = LinearLayoutManager(CommonInit.instance.getCurrentActivity(), RecyclerView.HORIZONTAL, false)
        rv.layoutManager = linearLayoutManager
        rv.adapter = SingleCashTaskAwardAdapter(awardList, finish)
    }
}
