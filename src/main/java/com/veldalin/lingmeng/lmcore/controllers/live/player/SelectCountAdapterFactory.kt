/*
 * Acts as a function that builds a new SelectCountAdapter on each call, bound to
 * item_cmp_gift_price.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.player

import com.veldalin.lingmeng.common.init.CommonInit
import com.veldalin.lingmeng.lmcore.R

class SelectCountAdapterFactory(val fragment: SendGiftFragment) : () -> SelectCountAdapter {
    override fun invoke(): SelectCountAdapter {
        // The context is the application from CommonInit, not the fragment's own context.
        return SelectCountAdapter(this, CommonInit.instance.getApp(), R.layout.item_cmp_gift_price)
    }

}
