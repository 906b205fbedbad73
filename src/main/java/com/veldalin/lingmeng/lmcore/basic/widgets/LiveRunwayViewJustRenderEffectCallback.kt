/*
 * Passed to slideOut by LiveRunwayViewJustRenderRunnable, it reads the shared flags at call time
 * and plays the level's SVG animation only for non-cached, effect-enabled, repeatable messages of
 * level one or higher.
 */
package com.veldalin.lingmeng.lmcore.basic.widgets

import kotlin.jvm.internal.Ref

internal class LiveRunwayViewJustRenderEffectCallback(
    private val outer: LiveRunwayViewJustRenderRunnable,
    private val level: Int,
    private val needEffects: Ref.BooleanRef,
    private val canOnlyPlayOneTime: Ref.BooleanRef
) : Function0<Unit> {
    override fun invoke() {
        if (!outer.isCache && level >= 1 && needEffects.element && !canOnlyPlayOneTime.element) {
            outer.view.playSvgAnimation(level)
        }
    }
}
