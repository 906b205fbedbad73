/*
 * Returns a new, empty WishKoiMyListAdapter each time it is invoked as a no-argument function.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.player.wishkoi

import com.veldalin.lingmeng.lmcore.adapter.WishKoiMyListAdapter

/**
 * 直播间 表白锦鲤
 *
 */
internal object WishKoiMyListAdapterFactory : () -> WishKoiMyListAdapter {
    override fun invoke(): WishKoiMyListAdapter {
        return WishKoiMyListAdapter()
    }

}
