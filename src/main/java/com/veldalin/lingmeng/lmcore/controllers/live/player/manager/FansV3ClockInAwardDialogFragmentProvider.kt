/*
 * Supplies the first clock-in award dialog for the given fans group clock info.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.player.manager

import com.veldalin.lingmeng.common.bean.beans.FansGroupV3ClockInfo
import com.veldalin.lingmeng.lmcore.controllers.live.fans.v3.FansV3FirstClockInAwardDialogFragment

internal class FansV3ClockInAwardDialogFragmentProvider(private val info: FansGroupV3ClockInfo) :
    (FansV3FirstClockInAwardDialogFragment?) -> FansV3FirstClockInAwardDialogFragment? {
    override fun invoke(p1: FansV3FirstClockInAwardDialogFragment?): FansV3FirstClockInAwardDialogFragment? {
        // The fragment passed in is never reused: each call builds a new one from the same info,
        // so repeated calls give separate dialogs.
        return FansV3FirstClockInAwardDialogFragment.newInstance(info)
    }
}
