/*
 * Acts as a function that builds a new BagPagerAdapter on each call, inflating view_cmp_just_grid
 * for every page.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.player

import com.veldalin.lingmeng.lmcore.R

class BagPagerAdapterFactory(val fragment: SendGiftFragment) : () -> BagPagerAdapter {
    override fun invoke(): BagPagerAdapter {
        return BagPagerAdapter(this, R.layout.view_cmp_just_grid)
    }

}
