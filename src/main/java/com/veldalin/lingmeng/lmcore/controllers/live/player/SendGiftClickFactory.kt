/*
 * Acts as a function that returns a new SendGiftClickListener on each call, tied to the fragment.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.player

import android.view.View

class SendGiftClickFactory(val fragment: SendGiftFragment) : () -> View.OnClickListener {
    override fun invoke(): View.OnClickListener {
        return SendGiftClickListener(this)
    }

}
