/*
 * Hands out a chest dialog for the given box, reusing the fragment passed in when there is one.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.player.manager

import com.veldalin.lingmeng.common.bean.beans.PlayerBoxBean
import com.veldalin.lingmeng.lmcore.controllers.live.player.ChestDialogFragment

internal class ChestDialogFragmentProvider(private val box: PlayerBoxBean) :
    (ChestDialogFragment?) -> ChestDialogFragment? {
    override fun invoke(p1: ChestDialogFragment?): ChestDialogFragment? {
        // Whether the fragment is reused or new, setParams runs on every call, so it always
        // carries this box.
        val boxFragment = p1 ?: ChestDialogFragment()
        boxFragment.setParams(box)
        return boxFragment
    }

}
