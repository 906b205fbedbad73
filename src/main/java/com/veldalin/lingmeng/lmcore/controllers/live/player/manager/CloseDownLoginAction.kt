/*
 * Runs when the not-logged-in alert fires the action; it opens the close-down dialog for the
 * current program and anchor.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.player.manager

import com.veldalin.lingmeng.common.bean.beans.UserEnterRoomRespDto
import com.veldalin.lingmeng.lmcore.controllers.live.player.manageruser.CloseDownFragment

internal class CloseDownLoginAction(private val observer: CloseDownLoginObserver<*>) : (UserEnterRoomRespDto) -> Unit {
    override fun invoke(p1: UserEnterRoomRespDto) {
        // The response given to invoke is not read; both ids come from the manager's view model.
        val anchorId = observer.manager.mViewModel?.baseData?.value?.anchorId
        val programId = observer.manager.mViewModel?.programId
        // Nothing opens if the view model, its base data or either id is null.
        if (anchorId != null && programId != null) {
            observer.manager.openDialog(CloseDownFragment::class.java, CloseDownFragmentProvider(programId, anchorId))
        }
    }

}
