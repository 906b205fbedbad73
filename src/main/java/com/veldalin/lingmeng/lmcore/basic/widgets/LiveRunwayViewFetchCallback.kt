/*
 * A do-nothing callback: invoking it has no effect and returns Unit.
 */
package com.veldalin.lingmeng.lmcore.basic.widgets

internal object LiveRunwayViewFetchCallback : Function0<Unit> {
    override fun invoke() {}
}
