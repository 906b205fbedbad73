/*
 * Creates a new PassThroughRankFragment through its newInstance factory on each call.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.passthrough

internal object PassThroughRankFragmentProvider : () -> PassThroughRankFragment {
    override fun invoke(): PassThroughRankFragment {
        return PassThroughRankFragment.newInstance()
    }
}
