/*
 * Handles the destroy-account message by acting on the current activity. A PlayerActivity is
 * finished first. The session is then logged out, passing ShowLoginDialogCallback, whose invoke
 * shows the login dialog fragment.
 */
package com.veldalin.lingmeng.lmapp.controllers.mainpage

import com.veldalin.lingmeng.common.base.BaseActivity
import com.veldalin.lingmeng.common.basic.function.common.MessageProcessor
import com.veldalin.lingmeng.common.bean.beans.VoidResult
import com.veldalin.lingmeng.common.init.CommonInit
import com.veldalin.lingmeng.common.utils.SessionUtils
import com.veldalin.lingmeng.lmcore.controllers.live.PlayerActivity

internal class DestroyAccountListener : MessageProcessor.DestroyAccountMessageProcessor {
    /**
     * When the current activity is missing or is not a BaseActivity, the whole body is skipped, so
     * no logout happens either.
     */
    override fun process(data: VoidResult) {
        (CommonInit.instance.getCurrentActivity() as? BaseActivity)?.let {
            if (it is PlayerActivity) {
                it.finish()
            }
            //退出登录并且弹出登录弹窗
            SessionUtils.loginOutSuccess(ShowLoginDialogCallback)
        }
    }
}
