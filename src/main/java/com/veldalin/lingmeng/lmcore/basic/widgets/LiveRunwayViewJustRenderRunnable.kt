/*
 * Renders one TplBean on the runway view and picks how it enters. On the first run it either plays
 * the SVG animation directly or, for play-once messages, just slides in. Otherwise it slides the
 * old content out and hands over two callbacks sharing its level and flags.
 */
package com.veldalin.lingmeng.lmcore.basic.widgets

import com.veldalin.lingmeng.common.bean.TplBean

import kotlin.jvm.internal.Ref

internal class LiveRunwayViewJustRenderRunnable(
    internal val view: LiveRunwayView,
    private val tplBean: TplBean,
    internal val isCache: Boolean
) : Runnable {
    override fun run() {
        val level = view.getLevel(tplBean)
        // Both flags stay false when the bean has no context.
        val needEffects = Ref.BooleanRef()
        needEffects.element = false
        val canOnlyPlayOneTime = Ref.BooleanRef()
        canOnlyPlayOneTime.element = false
        val context = tplBean.context
        if (context != null) {
            needEffects.element = context.cacheIt
            canOnlyPlayOneTime.element = context.canOnlyPlayOneTime
        }
        if (!view.isFirstRun) {
            view.slideOut(
                LiveRunwayViewJustRenderEffectCallback(
                    this,
                    level, needEffects, canOnlyPlayOneTime
                ),
                LiveRunwayViewJustRenderSlideInCallback(
                    this,
                    level, needEffects, canOnlyPlayOneTime
                )
            )
        } else {
            // Cleared here so every later render takes the slide-out path.
            view.isFirstRun = false
            if (canOnlyPlayOneTime.element) {
                view.slideIn()
            } else {
                view.playSvgAnimation(level)
            }
        }
    }
}
