/*
 * Handles a warn-anchor message by opening WarningDialogFragment through the activity's dialog
 * manager. Only the event's reason reaches the dialog creator; no other field of the event is read
 * here.
 */
package com.veldalin.lingmeng.lmcore.controllers.live

import com.veldalin.lingmeng.common.basic.function.common.MessageProcessor
import com.veldalin.lingmeng.common.bean.beans.WarningEvent
import com.veldalin.lingmeng.lmcore.controllers.live.player.manageruser.WarningDialogFragment

class PlayerActivityWarnAnchorProcessor(private val activity: PlayerActivity) : MessageProcessor.WarnAnchorMessageProcessor {
    override fun process(data: WarningEvent) {
        activity.liveViewManager.mDialogManager.openDialog(WarningDialogFragment::class.java, PlayerActivityWarningDialogCreator(data.reason))
    }
}
