/*
 * Handles the royal login welfare message. The welfare dialog is queued globally only when
 * GlobalUtils.checkLoginNoJump() returns true and royalLevel is at least 5.
 */
package com.veldalin.lingmeng.lmapp.controllers.mainpage

import com.veldalin.lingmeng.common.base.BaseDialogFragment
import com.veldalin.lingmeng.common.basic.function.common.MessageProcessor
import com.veldalin.lingmeng.common.bean.beans.RoyalLoginWelfareInfo
import com.veldalin.lingmeng.common.manager.OrderDialogManager
import com.veldalin.lingmeng.common.utils.GlobalUtils
import com.veldalin.lingmeng.lmcore.controllers.user.RoyalLoginWelfareDialogFragment

internal class RoyalLoginWelfareListener : MessageProcessor.RoyalLoginWelfareProcessor {
    override fun process(data: RoyalLoginWelfareInfo) {
        if (GlobalUtils.checkLoginNoJump()) {
            // For example, level 4 is ignored and level 5 queues the dialog.
            if (data.royalLevel >= 5) {
                OrderDialogManager.addGlobalOrderDialog(RoyalLoginWelfareDialogFragment.newInstance(data) as BaseDialogFragment)
            }
        }
    }

}
