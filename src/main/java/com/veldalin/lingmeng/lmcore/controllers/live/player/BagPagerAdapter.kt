/*
 * Shows each page of the bag pager as a RecyclerView filled with one list of LiveGiftDto. The
 * fragment does the binding.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.player

import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter
import com.veldalin.lingmeng.common.bean.beans.LiveGiftDto
import com.veldalin.lingmeng.lmcore.adapter.viewpager.SimplePagerAdapter

class BagPagerAdapter(private val owner: BagPagerAdapterFactory, layout: Int) : SimplePagerAdapter<List<LiveGiftDto>, RecyclerView>(layout) {

    override fun renderItem(view: RecyclerView, itemAt: List<LiveGiftDto>) {
        // Bag pages pass true as the third argument. GroupPagerAdapter omits that argument.
        owner.fragment.showViewPagerData(view, itemAt, true)
    }

    /**
     * POSITION_NONE makes ViewPager drop and rebuild every page on notifyDataSetChanged, so no
     * stale list survives a refresh.
     */
    override fun getItemPosition(obj: Any): Int {
        return PagerAdapter.POSITION_NONE
    }

}
