/*
 * Forwards each page selection in the bag pager to the fragment so that its position dots follow
 * the current page. Scroll callbacks do nothing.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.player

import androidx.viewpager.widget.ViewPager

class BagPageChangeListener(private val owner: BagPageChangeListenerFactory) : ViewPager.OnPageChangeListener {
    override fun onPageScrollStateChanged(state: Int) {

    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

    }

    override fun onPageSelected(position: Int) {
        // The dot index is the page position. The second argument is always true here.
        owner.fragment.lightPositionDots(position, true)
    }
}
