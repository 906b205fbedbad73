/*
 * Shared provider that never produces a dialog.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.player.manager

import androidx.fragment.app.DialogFragment

internal object NoOpDialogFragmentProvider:(DialogFragment?)->Void?{

    override fun invoke(p1: DialogFragment?): Void? {
        // Null for every input; the Void? return type allows no other value.
        return null
    }
}
