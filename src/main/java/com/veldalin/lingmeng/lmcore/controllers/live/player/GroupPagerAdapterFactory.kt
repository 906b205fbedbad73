/*
 * Acts as a function that builds a new GroupPagerAdapter on each call, using view_cmp_just_grid
 * for the pages.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.player

import com.veldalin.lingmeng.lmcore.R

class GroupPagerAdapterFactory(val fragment: SendGiftFragment) : () -> GroupPagerAdapter {
    override fun invoke(): GroupPagerAdapter {
        return GroupPagerAdapter(this, R.layout.view_cmp_just_grid)
    }

}
