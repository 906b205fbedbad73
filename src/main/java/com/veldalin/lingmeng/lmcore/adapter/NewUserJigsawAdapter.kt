/*
 * Binds new-user jigsaw task cards, each with a blurred backdrop, a horizontal reward list and a
 * title that reflects the award status. The view passed to the constructor is handed to each
 * created holder's blur view once, in onCreateDefViewHolder, rather than on every bind. On each
 * bind the card picks its background by SDK level, shows or hides its pieces by item.hide,
 * rebuilds the reward list and sets the title.
 */
package com.veldalin.lingmeng.lmcore.adapter

import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.veldalin.lingmeng.common.bean.beans.UserTask
import com.veldalin.lingmeng.common.suger.hide
import com.veldalin.lingmeng.common.suger.show
import com.veldalin.lingmeng.common.widgets.blurview.CustomRadiusBlurView
import com.veldalin.lingmeng.lmcore.R

/**
 * 新手拼图列表
 */
class NewUserJigsawAdapter(private val decView: View) : BaseQuickAdapter<UserTask, BaseViewHolder>(R.layout.item_task_jigsaw) {

    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val viewHolder = super.onCreateDefViewHolder(parent, viewType)
        viewHolder.getView<CustomRadiusBlurView>(R.id.blur_view).setRealDecView(decView)
        return viewHolder
    }

    override fun convert(helper: BaseViewHolder?, item: UserTask?) {
        if (helper == null || item == null) return
        with(helper) {
            val bgView = getView<View>(R.id.container_bg)
            val cusView = getView<CustomRadiusBlurView>(R.id.blur_view)
            //奖励列表
            val decView = getView<RecyclerView>(R.id.gifts_list)
            //标题
            val titleView = getView<TextView>(R.id.tv_name)
            val hasGot = item.awardStatus == "Received"

            // Above API 17 the card uses the blur background and shows the blur view. On 17 and
            // lower a plain background is used, and the blur view stays hidden even when the item
            // is not hidden.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR1) {
                bgView.setBackgroundResource(R.drawable.lm_common_shape_yb_item)
                cusView.show()
            } else {
                bgView.setBackgroundResource(R.drawable.shape_new_fish_item_bg)
                cusView.hide()
            }
            //根据显示隐藏
            if (item.hide) {
                bgView.hide()
                cusView.hide()
                decView.hide()
                titleView.hide()
            } else {
                bgView.show()
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    cusView.show()
                }
                decView.show()
                titleView.show()
            }
            // Taps on click_holder reach the adapter's item-child click listener.
            addOnClickListener(R.id.click_holder)
            val giftAdapter = TaskAwardGiftAdapter2(hasGot)
            decView.layoutManager = LinearLayoutManager(decView.context, RecyclerView.HORIZONTAL, false)
            decView.adapter = giftAdapter
            giftAdapter.replaceData(item.awards)

            // Statuses other than the three below leave the title's text and activated state as
            // the previous bind set them.
            when (item.awardStatus) {
                "NotFinish" -> {
                    titleView.isActivated = false
                    // For example, nowCount 2 and totalCount 5 give name(2/5), while a one-step
                    // task shows only its name.
                    if (item.totalCount > 1) {
                        //大于1才会显示进度
                        setText(R.id.tv_name, "${item.taskName}(${item.nowCount}/${item.totalCount})")
                    } else {
                        setText(R.id.tv_name, item.taskName)
                    }
                }
                "NotReceive" -> {
                    titleView.isActivated = true
                    titleView.text = mContext.getString(R.string.enable_get)
                }
                "Received" -> {
                    titleView.isActivated = false
                    titleView.text = mContext.getString(R.string.task_got)
                }
                else -> {}
            }

        }
    }
}
