/*
 * Shows each GroupInfo as one pager page, a RecyclerView that the fragment fills with that group's
 * gifts.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.player

import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter
import com.veldalin.lingmeng.common.bean.beans.GroupInfo
import com.veldalin.lingmeng.lmcore.adapter.viewpager.SimplePagerAdapter

class GroupPagerAdapter(private val owner: GroupPagerAdapterFactory, layout: Int) : SimplePagerAdapter<GroupInfo, RecyclerView>(layout) {

    override fun renderItem(view: RecyclerView, itemAt: GroupInfo) {
        // Only the group's gifts list is passed on, with the fragment's default for the third
        // argument.
        owner.fragment.showViewPagerData(view, itemAt.gifts)
    }

    /**
     * Always POSITION_NONE, so every page is rebuilt when the data changes.
     */
    override fun getItemPosition(`object`: Any): Int {
        return PagerAdapter.POSITION_NONE
    }

}
