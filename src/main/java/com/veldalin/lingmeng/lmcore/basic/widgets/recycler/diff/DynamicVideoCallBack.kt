package com.veldalin.lingmeng.lmcore.basic.widgets.recycler.diff

import androidx.recyclerview.widget.DiffUtil
import com.veldalin.lingmeng.common.bean.beans.tables.SingleDynamicVideo
import com.veldalin.lingmeng.common.utils.ForceUtils

/**
 * 思路是操作传入的List,不要直接在adapter里面操作元素,否则DiffCallback拿到是相同的资源
 */
class DynamicVideoCallBack(val oldList: List<SingleDynamicVideo>, val newList: List<SingleDynamicVideo>) : DiffUtil.Callback() {

    //判定两个对象是否相同,oldItemPosition:函数调用时传入的老数据的位置 newItemPosition:函数调用时传入的新数据的位置，其实可以看做是数据集合中的下标，根据该下标获取某一确定变量。从而进行比较。
    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        // Bounds are checked before indexing, so an out-of-range position counts as a different
        // item instead of throwing; identity is the videoId.
        return ForceUtils.isIndexNotOutOfBounds(oldItemPosition, oldList) && ForceUtils.isIndexNotOutOfBounds(newItemPosition, newList) && oldList[oldItemPosition].videoId == newList[newItemPosition].videoId
    }

    //旧数据的数量
    override fun getOldListSize(): Int {
        return oldList.size
    }

    override fun getNewListSize(): Int {
        return newList.size
    }

    //判定两个对象的内容是否相同
    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        // Contents compare every field through the data class's toString (equals compares only
        // videoId), so an entry with the same id but updated fields counts as changed and DiffUtil
        // rebinds that row.
        if (ForceUtils.isIndexNotOutOfBounds(oldItemPosition, oldList) && ForceUtils.isIndexNotOutOfBounds(newItemPosition, newList)) {
            val oldPosition = oldList[oldItemPosition]
            val newPosition = newList[newItemPosition]
            //这里对数据的逻辑判定具体：
            return oldPosition.toString() == newPosition.toString()
        }
        return false
    }
}
