/*
 * Supplies a new PassNeedGiftAdapter bound to the item_pass_gift row layout each time it is
 * invoked.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.passthrough

import com.veldalin.lingmeng.lmcore.R

internal object PassNeedGiftAdapterProvider : () -> PassNeedGiftAdapter {
    override fun invoke(): PassNeedGiftAdapter {
        return PassNeedGiftAdapter(R.layout.item_pass_gift)
    }
}
