/*
 * Builds a new RemindDialogFragment from the stored message on every invocation, ignoring the
 * fragment passed in.
 */
package com.veldalin.lingmeng.lmcore.controllers.live

import com.veldalin.lingmeng.lmcore.controllers.live.player.manageruser.RemindDialogFragment

internal class PlayerActivityRemindDialogCreator(private val message: String) : (RemindDialogFragment?) -> RemindDialogFragment {
    override fun invoke(fragment: RemindDialogFragment?): RemindDialogFragment {
        return RemindDialogFragment.newInstance(message)
    }
}
