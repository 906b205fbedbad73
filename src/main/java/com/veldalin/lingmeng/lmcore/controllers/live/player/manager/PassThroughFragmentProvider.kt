/*
 * Returns a pass-through fragment that was built beforehand.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.player.manager

import com.veldalin.lingmeng.lmcore.controllers.live.passthrough.PassThroughFragment

internal class PassThroughFragmentProvider(private val passThroughFragment: PassThroughFragment) :
    (PassThroughFragment?) -> PassThroughFragment {
    override fun invoke(p1: PassThroughFragment?): PassThroughFragment {
        // The instance given at construction comes back on every call; the fragment passed in is
        // ignored.
        return passThroughFragment
    }

}
