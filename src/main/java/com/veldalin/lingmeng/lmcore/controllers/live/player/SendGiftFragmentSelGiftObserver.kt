/*
 * Reacts to a requested gift selection by scheduling SendGiftFragmentSelGiftRunnable on the
 * indicator view, and ignores null values.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.player

import androidx.lifecycle.Observer
import com.veldalin.lingmeng.common.bean.beans.SelGiftItem
import com.veldalin.lingmeng.lmcore.R
import net.lucode.hackware.magicindicator.MagicIndicator

internal class SendGiftFragmentSelGiftObserver(internal val fragment: SendGiftFragment) : Observer<SelGiftItem> {
    override fun onChanged(t: SelGiftItem?) {
        if (t == null) {
            return
        }
        // The runnable is posted to run 500 ms later on the magic_indicator view rather than
        // inside this callback.
        fragment.requireView().findViewById<MagicIndicator>(R.id.magic_indicator).postDelayed(SendGiftFragmentSelGiftRunnable(this, t), 500)
    }
}
