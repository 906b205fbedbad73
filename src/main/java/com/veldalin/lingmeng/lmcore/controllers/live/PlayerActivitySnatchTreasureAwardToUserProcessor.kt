/*
 * Handles a snatch-treasure award message by opening SnatchTreasureAwardDialogFragment through the
 * activity's dialog manager. The whole award info object is passed to the creator that builds the
 * dialog.
 */
package com.veldalin.lingmeng.lmcore.controllers.live

import com.veldalin.lingmeng.common.basic.function.common.MessageProcessor
import com.veldalin.lingmeng.common.bean.beans.SnatchTreasureAwardToUserInfo
import com.veldalin.lingmeng.lmcore.controllers.live.snatch_treasure.SnatchTreasureAwardDialogFragment

class PlayerActivitySnatchTreasureAwardToUserProcessor(private val activity: PlayerActivity) : MessageProcessor.SnatchTreasureAwardToUserProcessor {
    override fun process(data: SnatchTreasureAwardToUserInfo) {
        activity.liveViewManager.mDialogManager.openDialog(SnatchTreasureAwardDialogFragment::class.java, PlayerActivitySnatchTreasureAwardDialogCreator(data))
    }
}
