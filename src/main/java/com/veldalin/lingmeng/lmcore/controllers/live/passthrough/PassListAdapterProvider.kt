/*
 * Supplies a new PassListAdapter bound to the item_pass row layout on each call.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.passthrough

import com.veldalin.lingmeng.lmcore.R

internal object PassListAdapterProvider : () -> PassListAdapter {
    override fun invoke(): PassListAdapter {
        return PassListAdapter(R.layout.item_pass)
    }
}
