/*
 * On every change, null included, asks the manager to show the not-logged-in alert with a
 * close-down action.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.player.manager

import androidx.lifecycle.Observer

internal class CloseDownLoginObserver<T>(val manager: PlayerDialogManager) : Observer<Boolean> {
    override fun onChanged(p0: Boolean?) {
        manager.showNotLoginAlert(CloseDownLoginAction(this))
    }
}
