/*
 * Supplies a close-down fragment for the given program and anchor ids.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.player.manager

import com.veldalin.lingmeng.lmcore.controllers.live.player.manageruser.CloseDownFragment

internal class CloseDownFragmentProvider(private val programId: Int, private val anchorId: Int) : (CloseDownFragment?) -> CloseDownFragment? {
    override fun invoke(p1: CloseDownFragment?): CloseDownFragment? {
        // A new instance is built on every call, even when a fragment is passed in.
        return CloseDownFragment.newInstance(programId, anchorId)
    }
}
