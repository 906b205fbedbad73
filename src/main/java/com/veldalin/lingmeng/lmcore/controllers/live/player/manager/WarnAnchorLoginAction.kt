/*
 * Runs when the not-logged-in alert fires the action; it opens the warn-anchor dialog for the
 * current program.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.player.manager

import com.veldalin.lingmeng.common.bean.beans.UserEnterRoomRespDto
import com.veldalin.lingmeng.lmcore.controllers.live.player.manageruser.WarnAnthorFragment

internal class WarnAnchorLoginAction(private val observer: WarnAnchorLoginObserver<*>) : (UserEnterRoomRespDto) -> Unit {
    override fun invoke(p1: UserEnterRoomRespDto) {
        // The response given to invoke is not read; the program id comes from the manager's view
        // model.
        val programId = observer.manager.mViewModel?.programId
        // Nothing opens if the view model or its program id is null.
        if (programId != null) {
            observer.manager.openDialog(WarnAnthorFragment::class.java, WarnAnchorFragmentProvider(programId))
        }
    }
}
