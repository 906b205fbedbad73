/*
 * Starts from an empty ArrayList handed to ListCommonAdapter. Each method that changes mDatas then
 * calls notifyDataSetChanged so the list redraws.
 */
package com.veldalin.lingmeng.lmcore.basic.widgets.listview

import android.content.Context

abstract class SimpleAdapter<T>(context: Context, layoutId: Int) : ListCommonAdapter<T>(context, layoutId, ArrayList()) {

    fun addItem(item: T, position: Int = mDatas.size) {
        // out-of-range positions fall back to appending
        if (position in 0..mDatas.size) {
            mDatas.add(position, item)
        } else {
            mDatas.add(item)
        }
        notifyDataSetChanged()
    }

    fun clear() {
        mDatas.clear()
        notifyDataSetChanged()
    }

    fun reAddAll(list: List<T>) {
        mDatas.clear()
        if (!list.isEmpty()) {
            mDatas.addAll(list)
        }
        notifyDataSetChanged()
    }

    fun addAll(list: List<T>) {
        mDatas.addAll(list)
        notifyDataSetChanged()
    }

    fun removeAt(position: Int) {
        mDatas.removeAt(position)
        notifyDataSetChanged()
    }

    fun removeFirst() {
        // On an empty list, removeAt(0) throws IndexOutOfBoundsException, and so does removeLast
        // with index -1.
        removeAt(0)
    }

    fun removeLast() {
        removeAt(mDatas.size - 1)
    }

    fun remove(t: T) {
        val indexOf = mDatas.indexOf(t)
        if (mDatas.indexOf(t) > -1) {
            removeAt(indexOf)
        }
    }
}
