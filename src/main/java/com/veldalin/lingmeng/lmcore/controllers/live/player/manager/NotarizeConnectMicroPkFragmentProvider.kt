/*
 * Supplies the same connect-mic confirm fragment as NotarizeConnectMicroFragmentProvider, but for
 * a PK create event.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.player.manager

import com.veldalin.lingmeng.common.bean.beans.PKCreateEvent
import com.veldalin.lingmeng.lmcore.controllers.live.player.connectmicro.NotarizeConnectMicroFragment

internal class NotarizeConnectMicroPkFragmentProvider(private val data: PKCreateEvent) : (NotarizeConnectMicroFragment?) -> NotarizeConnectMicroFragment {

    override fun invoke(p1: NotarizeConnectMicroFragment?): NotarizeConnectMicroFragment {
        // Here newInstance takes the PK event; a new fragment is built on every call, and the one
        // passed in is ignored.
        return NotarizeConnectMicroFragment.newInstance(data)
    }
}
