/*
 * Supplies a fragment showing the given egg hit-sum result.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.player.manager

import com.veldalin.lingmeng.common.bean.beans.EggHitSumResultSerial
import com.veldalin.lingmeng.lmcore.controllers.live.player.EggResultFragment

internal class EggResultFragmentProvider(private val info: EggHitSumResultSerial) :
    (EggResultFragment?) -> EggResultFragment? {
    override fun invoke(p1: EggResultFragment?): EggResultFragment? {
        // A new instance is built from the result on every call, and the fragment passed in is
        // ignored.
        return EggResultFragment.newInstance(info)
    }

}
