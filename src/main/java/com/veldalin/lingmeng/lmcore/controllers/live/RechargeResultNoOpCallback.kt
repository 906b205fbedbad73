package com.veldalin.lingmeng.lmcore.controllers.live

/**
 * 无操作
 */
private object RechargeResultNoOpCallback : Function0<Unit>{
    /**
     * Does nothing when invoked, and no state changes.
     */
    override fun invoke() {
    }


}
