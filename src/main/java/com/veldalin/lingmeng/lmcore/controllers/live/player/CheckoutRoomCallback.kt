/*
 * Ignores its nullable Boolean argument, stores the result's open program id in the view model's
 * checkoutRoom, then dismisses the fragment.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.player

import com.veldalin.lingmeng.common.bean.beans.DinosaurSecretAreaInfo

internal class CheckoutRoomCallback(val fragment: SendGiftFragment, val result: DinosaurSecretAreaInfo) : (Boolean?) -> Unit {
    override fun invoke(success: Boolean?) {
        fragment.playerViewModel?.checkoutRoom?.value = result.openPrograms?.programId
        fragment.dismiss()
    }

}
