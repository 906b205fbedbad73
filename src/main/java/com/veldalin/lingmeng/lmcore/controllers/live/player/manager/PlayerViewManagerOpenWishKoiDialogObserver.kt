/*
 * Opens the wish koi dialog whenever the observed flag becomes true, seeding it with the program
 * id and the manager's current runway cache; false or null does nothing.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.player.manager

import androidx.lifecycle.Observer
import com.veldalin.lingmeng.lmcore.controllers.live.player.wishkoi.WishKoiDialogFragment

class PlayerViewManagerOpenWishKoiDialogObserver<T>(
        private val manager: PlayerViewManager
) : Observer<Boolean> {

    override fun onChanged(it: Boolean?) {
        if (it == true) {
            // The cache is read when the dialog is built and may be null after a change with no
            // remaining seconds.
            manager.mDialogManager.openDialog(WishKoiDialogFragment::class.java, {
                WishKoiDialogFragment.newInstance(
                    manager.viewModel.programId,
                    manager.currentRunwayCache
                )
            })
        }
    }
}
