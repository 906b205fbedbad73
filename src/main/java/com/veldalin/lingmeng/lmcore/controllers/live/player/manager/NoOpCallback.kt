/*
 * Shared callback that does nothing, for any place that needs a () -> Unit.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.player.manager

internal object NoOpCallback : () -> Unit {
    override fun invoke() {
    }
}
