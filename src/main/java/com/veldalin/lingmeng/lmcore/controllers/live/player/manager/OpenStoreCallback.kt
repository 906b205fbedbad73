/*
 * Ignores the room data and uses ARouter to navigate to the new-user store activity route.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.player.manager

import com.alibaba.android.arouter.launcher.ARouter
import com.veldalin.lingmeng.common.bean.beans.UserEnterRoomRespDto

internal object OpenStoreCallback : (UserEnterRoomRespDto) -> Unit {
    override fun invoke(it: UserEnterRoomRespDto) {
        ARouter.getInstance().build("/lmcore/activity/NewUserStoreActivity")
            .navigation()
    }
}
