/*
 * Acts as a function that builds a new GiftPageChangeListener on each call. Each listener reaches
 * the fragment through this factory.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.player

class GiftPageChangeListenerFactory(val fragment: SendGiftFragment) : () -> GiftPageChangeListener {
    override fun invoke(): GiftPageChangeListener {
        return GiftPageChangeListener(this)
    }

}
