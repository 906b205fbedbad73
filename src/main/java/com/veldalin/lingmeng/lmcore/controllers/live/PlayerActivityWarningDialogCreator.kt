/*
 * Builds a new WarningDialogFragment from the stored message on every invocation, and the fragment
 * argument is not used.
 */
package com.veldalin.lingmeng.lmcore.controllers.live

import com.veldalin.lingmeng.lmcore.controllers.live.player.manageruser.WarningDialogFragment

internal class PlayerActivityWarningDialogCreator(private val message: String) : (WarningDialogFragment?) -> WarningDialogFragment {
    override fun invoke(fragment: WarningDialogFragment?): WarningDialogFragment {
        return WarningDialogFragment.newInstance(message)
    }
}
