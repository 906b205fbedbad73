/*
 * Binds new-user task rows: an icon, a title with progress, a horizontal reward list and an action
 * button whose state follows awardStatus. Received tasks get a dimmed title colour and tell the
 * reward adapter they are claimed. Each bind creates a fresh TaskAwardGiftAdapter and layout
 * manager for the nested list.
 */
package com.veldalin.lingmeng.lmcore.adapter

import android.graphics.Color
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.veldalin.lingmeng.common.bean.beans.UserTask
import com.veldalin.lingmeng.common.suger.loadImage
import com.veldalin.lingmeng.lmcore.R

/**
 * 新手任务列表
 */
class NewUserTaskAdapter() : BaseQuickAdapter<UserTask, BaseViewHolder>(R.layout.item_user_task) {

    override fun convert(helper: BaseViewHolder?, item: UserTask?) {
        if (helper == null || item == null) return
        with(helper) {
            // Taps on the tv_go button reach the adapter's item-child click listener.
            addOnClickListener(R.id.tv_go)
            //任务标题
            getView<SimpleDraweeView>(R.id.sdv_title).loadImage(item.taskPic, 40f, 40f)
            //奖励列表
            val decView = getView<RecyclerView>(R.id.gifts_list)

            val hasGot = item.awardStatus == "Received"
            if (hasGot) {
                setTextColor(R.id.tv_name, ContextCompat.getColor(mContext, R.color.text_task_item_finish))
            } else {
                setTextColor(R.id.tv_name, Color.WHITE)
            }

            val giftAdapter = TaskAwardGiftAdapter(hasGot)
            decView.layoutManager = LinearLayoutManager(decView.context, RecyclerView.HORIZONTAL, false)
            decView.adapter = giftAdapter
            giftAdapter.replaceData(item.awards)

            //任务标题
            setText(R.id.tv_name, "${item.taskName}(${item.nowCount}/${item.totalCount})")

            //立即完成或跳转
            val btnView = getView<TextView>(R.id.tv_go)
            // NotFinish and NotReceive are both enabled and differ only by activated, while
            // Received is disabled. Any other status leaves the button as the previous bind set
            // it.
            when (item.awardStatus) {
                "NotFinish" -> {
                    btnView.isEnabled = true
                    btnView.isActivated = false
                    btnView.text = mContext.getString(R.string.task_go)
                }
                "NotReceive" -> {
                    btnView.isEnabled = true
                    btnView.isActivated = true
                    btnView.text = mContext.getString(R.string.enable_get)
                }
                "Received" -> {
                    btnView.isActivated = false
                    btnView.isEnabled = false
                    btnView.text = mContext.getString(R.string.task_done)
                }
            }


        }
    }
}
