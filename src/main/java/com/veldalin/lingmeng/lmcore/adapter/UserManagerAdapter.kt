/*
 * Binds manager entries into a list through SimpleAdapter with the item_manager layout and
 * highlights one row. setSelection stores the chosen index and forces a full rebind. convert then
 * compares each row's position with that index to pick its text colour and background.
 */
package com.veldalin.lingmeng.lmcore.adapter

import android.content.Context
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.veldalin.lingmeng.common.bean.beans.ManagerInfo
import com.veldalin.lingmeng.lmcore.R
import com.veldalin.lingmeng.lmcore.basic.widgets.listview.ListViewHolder
import com.veldalin.lingmeng.lmcore.basic.widgets.listview.SimpleAdapter

/**
 *
 * 管理员的适配器
 */
class UserManagerAdapter(
        context: Context
) : SimpleAdapter<ManagerInfo>(context, R.layout.item_manager) {


    /**
     * 选中的位置
     */
    private var mSelectedPostion: Int = 0

    /**
     * The index starts at 0, so the first row is highlighted before any call; notifyDataSetChanged
     * repaints every row, so both the old and new selections update.
     */
    fun setSelection(position: Int) {
        this.mSelectedPostion = position
        notifyDataSetChanged()
    }


    override fun convert(helper: ListViewHolder?, item: ManagerInfo?, position: Int) {
        if (null == helper || item == null)
            return
        val convertView = helper.convertView
        val context = convertView.context

        val tvDes = helper.getView(R.id.tv_manager_item_des) as TextView
        tvDes.text = item.itemName

        // Both branches set colour and background because row views are reused, so a recycled view
        // that was selected has to be reset.
        if (mSelectedPostion == position) {
            tvDes.setTextColor(ContextCompat.getColor(context, R.color.color_black03))
            (helper.getView(R.id.rl_manager_item)).setBackgroundResource(R.drawable.shape_manager_selected)
        } else {
            tvDes.setTextColor(ContextCompat.getColor(context, R.color.black_666))
            (helper.getView(R.id.rl_manager_item)).setBackgroundResource(R.drawable.shape_manager)

        }

    }


}
