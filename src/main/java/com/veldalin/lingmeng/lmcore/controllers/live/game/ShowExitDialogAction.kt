/*
 * No-argument function whose invoke does nothing when called.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.game

// Function0<Unit>
object ShowExitDialogAction: () -> Unit {

    override fun invoke() {}

}
