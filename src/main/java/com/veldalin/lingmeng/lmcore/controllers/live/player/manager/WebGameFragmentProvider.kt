/*
 * Supplies a web game fragment for a game link, program id, optional ratio and code.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.player.manager

import com.veldalin.lingmeng.lmcore.controllers.live.player.WebGameFragment

/**
 * Here the program id is a String, unlike the Int ids in the other providers.
 */
internal class WebGameFragmentProvider(private val gameUrl: String,
                                       private val programId: String,
                                       private val ratio: Float?,
                                       private val code: String) : (WebGameFragment?) -> WebGameFragment {
    override fun invoke(p1: WebGameFragment?): WebGameFragment {
        // All four values reach newInstance as given, ratio even when null; a new fragment is
        // built each time.
        return WebGameFragment.newInstance(gameUrl, programId, ratio, code)
    }
}
