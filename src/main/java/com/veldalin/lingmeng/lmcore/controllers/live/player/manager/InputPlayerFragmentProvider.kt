/*
 * Supplies the input fragment, reusing the fragment passed in when there is one.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.player.manager

import com.veldalin.lingmeng.lmcore.controllers.live.player.InputPlayerFragment

internal class InputPlayerFragmentProvider(private val commonArguments: String):(InputPlayerFragment?)->InputPlayerFragment{
    override fun invoke(p1: InputPlayerFragment?): InputPlayerFragment {
        val fragment = p1 ?: InputPlayerFragment()
        // Runs on both paths, so a reused fragment also takes this provider's arguments.
        fragment.setCommonArguments(commonArguments)
        return fragment
    }

}
