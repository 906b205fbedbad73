/*
 * Acts as a function that builds a new BagPageChangeListener on each call. Each listener reaches
 * the fragment through this factory.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.player

class BagPageChangeListenerFactory(val fragment: SendGiftFragment) : () -> BagPageChangeListener {
    override fun invoke(): BagPageChangeListener {
        return BagPageChangeListener(this)
    }

}
