/*
 * Wraps a no-argument callback so it can be passed where a (Boolean?) -> Unit result handler is
 * expected.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.player.manager

import com.veldalin.lingmeng.common.utils.SessionUtils

class PrivateChatAlertCallback(private val callback: () -> Unit) : (Boolean?) -> Unit {

    override fun invoke(result: Boolean?) {
        //记录下状态
        SessionUtils.recordPrivateChat(true)
        callback()
    }
}
