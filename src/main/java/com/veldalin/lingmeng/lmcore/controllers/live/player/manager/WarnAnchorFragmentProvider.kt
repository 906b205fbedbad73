/*
 * Supplies the warn-anchor fragment for the given program id.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.player.manager

import com.veldalin.lingmeng.lmcore.controllers.live.player.manageruser.WarnAnthorFragment

internal class WarnAnchorFragmentProvider(private val programId: Int) : (WarnAnthorFragment?) -> WarnAnthorFragment? {
    override fun invoke(p1: WarnAnthorFragment?): WarnAnthorFragment? {
        // A new instance is built on every call, even when a fragment is passed in.
        return WarnAnthorFragment.newInstance(programId)
    }
}
