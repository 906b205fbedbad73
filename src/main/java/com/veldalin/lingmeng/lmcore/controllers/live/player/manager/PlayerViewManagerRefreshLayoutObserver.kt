/*
 * On a true signal, schedules the layout switch on the root container and sets the refresh flags
 * in both view models.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.player.manager

import androidx.lifecycle.Observer
import com.veldalin.lingmeng.common.kpswitch.widget.KPSwitchRootFrameLayout
import com.veldalin.lingmeng.lmcore.R

/**
 * 刷新布局：切换展示布局
 */
class PlayerViewManagerRefreshLayoutObserver<T>(
        private val manager: PlayerViewManager
) : Observer<Boolean> {

    override fun onChanged(it: Boolean?) {
        if (it == true) {
            manager.logger.info("需要刷新布局")
            // Posting runs changeShowTypeLayout2 on a later main-loop pass, after the two flag
            // writes below.
            manager.context.findViewById<KPSwitchRootFrameLayout>(R.id.rootContainer).post {
                manager.changeShowTypeLayout2()
            }
            manager.viewModel.refreshLayout.value = true
            // The player view model's flag is cleared to null, while the manager's view model flag
            // is set to true.
            manager.videoPlayerViewModel.refreshLayout.value = null
        }
    }
}
