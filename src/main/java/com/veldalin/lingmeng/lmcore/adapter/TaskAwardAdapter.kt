/*
 * Binds one award row. It loads the picture into a 40 by 40 image view and shows the award name,
 * followed by "*" and the count only when the count string is non-empty. Name "A" with count "5"
 * reads "A*5", and with an empty count it reads just "A".
 */
package com.veldalin.lingmeng.lmcore.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.veldalin.lingmeng.common.bean.beans.TasksAwardBean
import com.veldalin.lingmeng.common.utils.ImageUtils
import com.veldalin.lingmeng.lmcore.R

class TaskAwardAdapter : BaseQuickAdapter<TasksAwardBean, BaseViewHolder>(R.layout.item_task_award) {
    override fun convert(helper: BaseViewHolder?, item: TasksAwardBean?) {
        if (null != helper && null != item) {
            ImageUtils.loadImage(helper.getView<SimpleDraweeView>(R.id.sdv), item.pic, 40f, 40f)
            helper.setText(R.id.tv_value, buildString {
                append(item.name)
                if (item.count.isNotEmpty()) {
                    append("*${item.count}")
                }
            })
        }
    }
}
