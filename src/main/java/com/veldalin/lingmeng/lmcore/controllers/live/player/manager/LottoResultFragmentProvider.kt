/*
 * Supplies a lotto result fragment for the given event.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.player.manager

import com.veldalin.lingmeng.common.bean.beans.LottoEvent
import com.veldalin.lingmeng.lmcore.controllers.live.player.lucky.LottoResultFragment

internal class LottoResultFragmentProvider(private val event: LottoEvent) :(LottoResultFragment?)->LottoResultFragment{
    override fun invoke(p1: LottoResultFragment?): LottoResultFragment {
        // Each call builds a new fragment, ignoring the one passed in.
        val lottoResultFragment = LottoResultFragment.newInstance()
        // The event is set on the instance after construction, not passed to newInstance.
        lottoResultFragment.setResultData(event)
        return lottoResultFragment
    }
}
