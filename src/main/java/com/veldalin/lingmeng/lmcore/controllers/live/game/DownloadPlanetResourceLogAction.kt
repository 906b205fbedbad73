/*
 * When run, writes the observable's string form to the fragment's logger as the message that the
 * planet download has finished.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.game

import io.reactivex.Observable
import io.reactivex.functions.Action

class DownloadPlanetResourceLogAction(
        private val observable: Observable<*>,
        private val fragment: PlanetFragment
): Action {

    override fun run() {
        fragment.logger.info("Planet 下载结束 $observable")

    }

}
