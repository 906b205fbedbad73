/*
 * Supplies a new cash red packet result dialog built from the withdraw info held by this creator,
 * whatever fragment is passed to invoke.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.player.manager

import com.veldalin.lingmeng.common.bean.beans.WithdrawInfo
import com.veldalin.lingmeng.lmcore.controllers.dialog.CashRedPacketResultDialogFragment

class PlayerViewManagerCashRedPacketResultDialogCreator(
        private val info: WithdrawInfo
) : Function1<CashRedPacketResultDialogFragment?, CashRedPacketResultDialogFragment> {

    override fun invoke(it: CashRedPacketResultDialogFragment?): CashRedPacketResultDialogFragment = CashRedPacketResultDialogFragment.newInstance(info)

}
