/*
 * Returns a fresh AddLoveSpeechFragment from newInstance each time it is invoked as a no-argument
 * function.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.player.wishkoi

import com.veldalin.lingmeng.lmcore.controllers.live.player.AddLoveSpeechFragment

/**
 * 直播间 表白锦鲤
 *
 */
internal object WishKoiAddLoveFragmentFactory : () -> AddLoveSpeechFragment {
    override fun invoke(): AddLoveSpeechFragment {
        return AddLoveSpeechFragment.newInstance()
    }
}
