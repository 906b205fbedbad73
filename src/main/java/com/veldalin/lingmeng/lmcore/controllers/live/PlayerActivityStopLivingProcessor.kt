/*
 * Handles a stop-living message for the player screen by first switching to the vertical layout.
 * An anchor whose show ended for any reason other than a normal stop gets a blocking alert, then
 * publishing is forced to stop. Everyone else goes back to the original view and playback.
 */
package com.veldalin.lingmeng.lmcore.controllers.live

import com.veldalin.lingmeng.common.base.dialog.MyAlertDialog
import com.veldalin.lingmeng.common.basic.function.common.MessageProcessor
import com.veldalin.lingmeng.common.bean.beans.CloseShowEvent
import com.veldalin.lingmeng.common.utils.BusiConstant

class PlayerActivityStopLivingProcessor(private val activity: PlayerActivity) : MessageProcessor.StopLivingMessageProcessor {
    override fun process(data: CloseShowEvent) {
        activity.liveViewManager.switchToVertical()
        // An anchor whose show was stopped by anything other than a normal stop is forced off the air
        if (activity.isAnchor && data.stopType != "NormalStop") {
            // Disposes the anchor heart subscription before the alert, so it stops running while
            // the user has not yet confirmed.
            activity.anchorHeartDisposable?.dispose()
            MyAlertDialog(activity).showAlertWithOKAny("您已被停播，请联系官方人员~", MyAlertDialog.MyDialogCallback(onRight = {
                activity.forceStopPublish()
            }))
        } else {
            activity.showOriView()
            activity.mVideoViewModel?.logout?.postValue(true)
            val value = activity.viewModel.baseData.value
            // Updates the cached base data in place with the "just now" label, and does nothing
            // when no value is loaded.
            value?.lastShowTimeDiffText = "刚刚"
            activity.addPlayFragment(BusiConstant.BooleanType.FALSE)
        }
    }
}
