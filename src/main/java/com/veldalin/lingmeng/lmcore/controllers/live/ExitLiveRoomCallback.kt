/*
 * No-argument callback; invoking it has no effect and returns Unit.
 */
package com.veldalin.lingmeng.lmcore.controllers.live

private object ExitLiveRoomCallback:Function0<Unit>{
    override fun invoke() {

    }
}
