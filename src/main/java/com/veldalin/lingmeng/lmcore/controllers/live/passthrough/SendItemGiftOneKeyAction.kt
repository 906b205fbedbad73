/*
 * Sends a whole gift map for the given level in one call, passing true as the last flag, unlike
 * the single-gift action.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.passthrough

import com.veldalin.lingmeng.common.bean.beans.PassLevelNeedGiftBean

internal class SendItemGiftOneKeyAction(
    private val bean: PassLevelNeedGiftBean,
    private val map: HashMap<Int, Int>,
    private val fragment: PassThroughFragment
) :
    () -> Unit {
    override fun invoke() {
        fragment.run {
            mViewModel.onKeyPassSendGift(bean.level!!, programId, map, true)
        }
    }
}
