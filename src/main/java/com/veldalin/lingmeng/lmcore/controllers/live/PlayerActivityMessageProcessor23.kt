package com.veldalin.lingmeng.lmcore.controllers.live

import com.veldalin.lingmeng.common.basic.function.common.MessageProcessor
import com.veldalin.lingmeng.common.bean.beans.WarningEvent
import com.veldalin.lingmeng.lmcore.controllers.live.player.manageruser.WarningDialogFragment

class PlayerActivityMessageProcessor23(private val activity: PlayerActivity) : MessageProcessor.WarnAnchorMessageProcessor {
    override fun process(data: WarningEvent) {
        activity.liveViewManager.mDialogManager.openDialog(WarningDialogFragment::class.java, PlayerActivityMessageProcessor23Process1(data.reason))
    }
}
