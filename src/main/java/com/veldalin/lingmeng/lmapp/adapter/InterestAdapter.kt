/*
 * Shows hobby tags whose selection can be toggled in place. A full bind paints each tag from
 * whether its hobby is in mSelList, and syncs item.sel to match. A bind that carries any payload
 * flips item.sel instead, repaints the tag, adds or removes the hobby in mSelList, and notifies
 * the listener. Selection is capped at five, and a toggle past the cap is refused with a toast.
 * Callers trigger a toggle by notifying the item with a non-empty payload.
 */
package com.veldalin.lingmeng.lmapp.adapter

import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.veldalin.lingmeng.R
import com.veldalin.lingmeng.common.ViewOperators
import com.veldalin.lingmeng.common.bean.beans.AnchorHobbiesInfo
import com.veldalin.lingmeng.common.suger.setViewBgDrawable
import com.veldalin.lingmeng.common.utils.ForceUtils
import com.veldalin.lingmeng.common.utils.GlobalUtils
import com.veldalin.lingmeng.common.utils.ToastUtils

import java.util.ArrayList

/**
 * 兴趣爱好adapter
 */
class InterestAdapter : BaseQuickAdapter<AnchorHobbiesInfo, BaseViewHolder>(R.layout.recycler_item_interest) {
    private var mListener: IListChangeListener? = null

    /**
     * 已选择的爱好
     */
    var mSelList: ArrayList<String>? = null

    /***
     * list的条目发生改变监听
     */
    fun setListener(listener: IListChangeListener?) {
        mListener = listener
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int, payloads: MutableList<Any>) {
        // An empty payload list means a full rebind, so convert repaints from mSelList without
        // toggling.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position)
        } else {
            try {
                if (mSelList == null) {
                    mSelList = arrayListOf()
                }
                // Skips positions beyond data, such as a stale position after items were removed.
                if (ForceUtils.isIndexNotOutOfBounds(position, data)) {
                    val item = this@InterestAdapter.data[position]
                    //本次要选中，但是如果已经选满了，就不让再选了
                    if (!item.sel && mSelList != null && (mSelList?.size ?: 0) >= 5) {
                        ToastUtils.show("已达到选取上限")
                        return
                    }
                    //改变原始数据的选中状态
                    item.sel = !item.sel
                    val tvTag = holder.getView<TextView>(R.id.tv_interest)
                    if (item.sel) {
                        tvTag.setViewBgDrawable("#FFCC00", 15, ViewOperators.NONE)
                        tvTag.setTextColor(GlobalUtils.getColor(R.color.black_333))

                        // Adding relies on sel having been false, which convert keeps in step with
                        // membership in mSelList.
                        mSelList?.add(item.hobby)
                    } else {
                        tvTag.setViewBgDrawable("#DEDEDE", 15, ViewOperators.NONE, true)
                        tvTag.setTextColor(GlobalUtils.getColor(R.color.black_999))
                        // Only the first matching entry is removed. The value -1 covers both a
                        // hobby that is absent and a null list.
                        val index = mSelList?.indexOf(item.hobby) ?: -1
                        if (index != -1) {
                            mSelList?.removeAt(index)
                        }
                    }
                    mListener?.onChange()
                }
            } catch (e: IndexOutOfBoundsException) {
                e.printStackTrace()
            }
        }

    }

    override fun convert(helper: BaseViewHolder?, item: AnchorHobbiesInfo?) {
        if (helper != null && item != null) {
            val tvTag = helper.getView<TextView>(R.id.tv_interest)
            val mList = mSelList
            // A tag counts as selected only when its hobby string is in mSelList. sel is
            // overwritten in both branches, so a later payload toggle starts from that state.
            if (mList != null && mList.isNotEmpty() && mSelList != null && mSelList!!.contains(item.hobby)) {
                tvTag.setViewBgDrawable("#FFCC00", 15, ViewOperators.NONE)
                tvTag.setTextColor(GlobalUtils.getColor(R.color.black_333))
                item.sel = true
            } else {
                tvTag.setViewBgDrawable("#DEDEDE", 15, ViewOperators.NONE, true)
                tvTag.setTextColor(GlobalUtils.getColor(R.color.black_999))
                item.sel = false
            }
            helper.setText(R.id.tv_interest, item.hobby)
        }
    }


}
