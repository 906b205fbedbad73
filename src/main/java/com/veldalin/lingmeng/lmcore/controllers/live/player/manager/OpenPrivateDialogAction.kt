/*
 * Ignores the room data and asks the manager to show the private chat alert, with a
 * PrivateDialogOpener that reads this action.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.player.manager

import com.veldalin.lingmeng.common.bean.beans.UserEnterRoomRespDto

internal class OpenPrivateDialogAction(val manager: PlayerViewManager, val userId: Int) : (UserEnterRoomRespDto) -> Unit {
    override fun invoke(it: UserEnterRoomRespDto) {
        manager.showPrivateChatAlert(PrivateDialogOpener(this))
    }
}
