/*
 * Invoking it has no effect and returns Unit.
 */
package com.veldalin.lingmeng.lmcore.controllers.live

/**
 * 无操作
 */
internal object RechargeResultNoOpCallback : Function0<Unit>{
    override fun invoke() {
    }


}
