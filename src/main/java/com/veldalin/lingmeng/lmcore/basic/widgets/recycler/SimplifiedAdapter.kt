/*
 * Backs a RecyclerView adapter with the inherited mDatas list, which starts as an empty ArrayList,
 * and offers helpers that change it. The refreshing helpers edit mDatas and then send the matching
 * notification: item-level for single inserts and removals, a full dataset change for bulk edits.
 * The NoRefresh helpers, and addOnlyItemData, only touch the list, so the caller must send a
 * notify call before the RecyclerView reads positions again. Both click-listener overloads end up
 * as an ItemClickListener.
 */
package com.veldalin.lingmeng.lmcore.basic.widgets.recycler

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.veldalin.lingmeng.lmcore.basic.widgets.recycler.base.ViewHolder

/**
 * 简单的列表adapter
 */
abstract class SimplifiedAdapter<T>(layoutId: Int) : CommonAdapter<T>(layoutId, ArrayList<T>()) {

    /**
     * Inserts at the given position of the backing list; the position defaults to the new last
     * index.
     */
    fun addItem(item: T, position: Int = mDatas.size) {
        // A position outside 0..size makes add(index) throw before any notification is sent.
        mDatas.add(position, item)
        notifyItemInserted(position)
    }

    /**
     * 仅仅动内部数据
     */
    fun addOnlyItemData(item: T, position: Int = mDatas.size) {
        mDatas.add(item)
    }

    fun clear() {
        mDatas.clear()
        // Rebinds every row with no per-item animation.
        notifyDataSetChanged()
    }

    fun reAddAll(list: List<T>) {
        mDatas.clear()
        if (!list.isNullOrEmpty()) {
            mDatas.addAll(list)
        }
        notifyDataSetChanged()
    }

    fun addAll(list: List<T>) {
        if (!list.isNullOrEmpty()) {
            mDatas.addAll(list)
        }
        notifyDataSetChanged()
    }



    /**
     * The adapter is not told about this change; notify before the next layout, or item counts
     * disagree.
     */
    fun clearNoRefresh() {
        mDatas.clear()
    }

    fun reAddAllNoRefresh(list: List<T>) {
        mDatas.clear()
        if (!list.isNullOrEmpty()) {
            mDatas.addAll(list)
        }
    }

    fun addAllNoRefresh(list: List<T>) {
        if (!list.isNullOrEmpty()) {
            mDatas.addAll(list)
        }
    }

    fun removeAt(position: Int) {
        mDatas.removeAt(position)
        // Notifies after removing, so the adapter's count already matches the shrunken list.
        notifyItemRemoved(position)
    }

    fun removeFirst() {
        removeAt(0)
    }

    fun removeLast() {
        // On an empty list this asks for index -1, so removeAt throws.
        removeAt(mDatas.size - 1)
    }

    fun remove(t: T) {
        // Matches by equals and removes only the first hit; an item that is absent leaves the list
        // unchanged.
        val indexOf = mDatas.indexOf(t)
        if (mDatas.indexOf(t) > -1) {
            removeAt(indexOf)
        }
    }

    fun setItemClickListener(clickListener: ItemClickListener) {
        super.setOnItemClickListener(clickListener)
    }

    fun setItemClickListener(handler: (View, ViewHolder, Int) -> Unit) {
        super.setOnItemClickListener(object : ItemClickListener {
            override fun onItemClick(view: View, holder: RecyclerView.ViewHolder, position: Int) {
                // Casts to the project ViewHolder, which throws if a holder of another type is
                // bound.
                handler(view, holder as ViewHolder, position)
            }
        })

    }

    /**
     * The default long-click returns false, so long presses are not consumed.
     */
    interface ItemClickListener : OnItemClickListener {
        override fun onItemLongClick(view: View, holder: RecyclerView.ViewHolder, position: Int): Boolean {
            return false
        }
    }

}
