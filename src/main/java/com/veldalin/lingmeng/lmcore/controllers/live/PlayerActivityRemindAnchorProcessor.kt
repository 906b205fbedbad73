/*
 * Handles a remind-anchor message by opening the room's RemindDialogFragment through the live
 * view's dialog manager, handing the raw message text to the dialog's creator.
 */
package com.veldalin.lingmeng.lmcore.controllers.live

import com.veldalin.lingmeng.common.basic.function.common.MessageProcessor
import com.veldalin.lingmeng.lmcore.controllers.live.player.manageruser.RemindDialogFragment

class PlayerActivityRemindAnchorProcessor(private val activity: PlayerActivity) : MessageProcessor.RemindAnchorMessageProcessor {
    override fun process(data: String) {
        activity.liveViewManager.mDialogManager.openDialog(RemindDialogFragment::class.java, PlayerActivityRemindDialogCreator(data))
    }
}
