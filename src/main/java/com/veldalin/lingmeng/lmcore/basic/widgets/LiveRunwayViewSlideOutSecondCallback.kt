/*
 * No-op callback; invoking it does nothing and returns Unit.
 */
package com.veldalin.lingmeng.lmcore.basic.widgets

internal object LiveRunwayViewSlideOutSecondCallback : Function0<Unit> {
    override fun invoke() {}
}
