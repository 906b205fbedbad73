/*
 * Sends one unit of a single gift for the fragment's current level, passing false as the last
 * flag. If the shared check ref is true, it turns off the pass send-gift tip.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.passthrough

import com.veldalin.lingmeng.common.bean.beans.PassGift
import com.veldalin.lingmeng.common.utils.SessionUtils
import kotlin.jvm.internal.Ref

internal class SendItemGiftAction(
    private val fragment: PassThroughFragment,
    private val item: PassGift,
    private val check: Ref.BooleanRef
) : () -> Unit {
    override fun invoke() {
        fragment.run {
            val bean = currentLevelItem
            bean?.let {
                val map = HashMap<Int, Int>()
                map[item.giftId] = 1
                mViewModel.onKeyPassSendGift(it.level!!, programId, map, false)
            }

            // Runs even when no current level is set, so the tip flag can be cleared without any
            // gift being sent.
            if (check.element) {
                SessionUtils.needPassSendGiftTips = false
            }
        }
    }
}
