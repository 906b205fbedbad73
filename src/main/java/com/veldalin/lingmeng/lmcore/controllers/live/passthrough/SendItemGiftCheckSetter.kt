/*
 * Writes a checkbox state into a boolean ref, which SendItemGiftAction reads when given the same
 * ref.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.passthrough

import kotlin.jvm.internal.Ref

internal class SendItemGiftCheckSetter(private val check: Ref.BooleanRef) : (Boolean) -> Unit {
    override fun invoke(checked: Boolean) {
        check.element = checked
    }
}
