package com.veldalin.lingmeng.lmcore.controllers.live.player

import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.veldalin.lingmeng.lmcore.R
import com.veldalin.lingmeng.lmcore.adapter.GiftAdapter

class GiftPageChangeListener(private val owner: GiftPageChangeListenerFactory) : ViewPager.OnPageChangeListener {
    override fun onPageScrollStateChanged(state: Int) {
    }

    /**
     * Any scroll closes the count list and guest views, so they don't stay over another page.
     */
    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        owner.fragment.hideCountListView()
        owner.fragment.hideGuestViews()
    }


    override fun onPageSelected(position: Int) {

        val pager = owner.fragment.requireView().findViewById<ViewPager>(R.id.giftViewPager)
        // The pager holds only the pages near the selected one, in the order they were made, so the
        // page is found by its group's gifts. No such page leaves currentGiftAdapter null.
        val gifts = (pager.adapter as? GroupPagerAdapter)?.data?.getOrNull(position)?.gifts
        val view = pager.children.firstOrNull { ((it as? RecyclerView)?.adapter as? GiftAdapter)?.data === gifts }
        owner.fragment.currentGiftAdapter = (view as? RecyclerView)?.adapter as? GiftAdapter
        owner.fragment.currentPagePosition = position
        owner.fragment.changeTabAndDotsCount(position)
    }

}
