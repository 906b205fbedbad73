/*
 * Supplies the online dialog for the given dialog type.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.player.manager

import com.veldalin.lingmeng.lmcore.controllers.live.online.NewOnlineDialogFragment

internal class OnlineDialogFragmentProvider(private val dialogType: String) : (NewOnlineDialogFragment?) -> NewOnlineDialogFragment? {
    override fun invoke(p1: NewOnlineDialogFragment?): NewOnlineDialogFragment? {
        // The type string goes to newInstance unchanged; each call builds a new fragment.
        return NewOnlineDialogFragment.newInstance(dialogType)
    }
}
