package com.veldalin.lingmeng.lmcore.controllers.live.player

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

        val view = owner.fragment.requireView().findViewById<ViewPager>(R.id.giftViewPager).getChildAt(position)
        // A child that is not a RecyclerView, or has another adapter type, leaves
        // currentGiftAdapter null.
        owner.fragment.currentGiftAdapter = (view as? RecyclerView)?.adapter as? GiftAdapter
        owner.fragment.currentPagePosition = position
        owner.fragment.changeTabAndDotsCount(position)
    }

}
