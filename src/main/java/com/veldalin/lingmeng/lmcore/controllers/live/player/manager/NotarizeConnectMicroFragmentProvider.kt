/*
 * Supplies the connect-mic confirm fragment for a mic operation.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.player.manager

import com.veldalin.lingmeng.common.bean.beans.MicOperateBean
import com.veldalin.lingmeng.lmcore.controllers.live.player.connectmicro.NotarizeConnectMicroFragment

internal class NotarizeConnectMicroFragmentProvider(private val data: MicOperateBean) : (NotarizeConnectMicroFragment?) -> NotarizeConnectMicroFragment {
    override fun invoke(p1: NotarizeConnectMicroFragment?): NotarizeConnectMicroFragment {
        // This overload of newInstance takes the mic operation; a new fragment is built on every
        // call, and the one passed in is ignored.
        return NotarizeConnectMicroFragment.newInstance(data)
    }
}
