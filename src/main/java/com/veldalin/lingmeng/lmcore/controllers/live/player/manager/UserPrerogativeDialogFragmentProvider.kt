/*
 * Supplies the user prerogative dialog for an id that may be null.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.player.manager

import com.veldalin.lingmeng.lmcore.controllers.live.player.UserPrerogativeDialogFragment

internal class UserPrerogativeDialogFragmentProvider(private val pId: Int?):(UserPrerogativeDialogFragment?)->UserPrerogativeDialogFragment{
    override fun invoke(p1: UserPrerogativeDialogFragment?): UserPrerogativeDialogFragment {
        // The id goes to newInstance unchanged, null included; each call gives a new fragment.
        return UserPrerogativeDialogFragment.newInstance(pId)
    }

}
