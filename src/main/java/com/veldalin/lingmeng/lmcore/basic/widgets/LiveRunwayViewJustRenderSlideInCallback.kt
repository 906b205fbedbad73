package com.veldalin.lingmeng.lmcore.basic.widgets

import kotlin.jvm.internal.Ref

internal class LiveRunwayViewJustRenderSlideInCallback(
    private val outer: LiveRunwayViewJustRenderRunnable,
    private val level: Int,
    private val needEffects: Ref.BooleanRef,
    private val canOnlyPlayOneTime: Ref.BooleanRef
) : Function0<Unit> {
    override fun invoke() {
        // Exact complement of LiveRunwayViewJustRenderEffectCallback's test, so for the same inputs only one of the two passes.
        if (outer.isCache || level <= 0 || !needEffects.element || canOnlyPlayOneTime.element) {
            outer.view.slideIn()
        }
    }
}
