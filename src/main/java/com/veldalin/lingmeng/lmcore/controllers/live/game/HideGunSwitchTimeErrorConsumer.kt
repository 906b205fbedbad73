/*
 * Takes a Throwable and does nothing with it, so an error ends here silently.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.game

import io.reactivex.functions.Consumer

internal object HideGunSwitchTimeErrorConsumer: Consumer<Throwable> {

    override fun accept(e: Throwable) {

    }

}
