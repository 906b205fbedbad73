/*
 * Builds a new DinosaurFragment from the egg bean on each call. The fragment argument is ignored,
 * so an existing instance is never reused.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.player.manager

import com.veldalin.lingmeng.common.bean.beans.EggBaseBean
import com.veldalin.lingmeng.lmcore.controllers.live.game.dinosaur.fragment.DinosaurFragment

internal class DinosaurFragmentCreator(val bean: EggBaseBean) : (DinosaurFragment?) -> DinosaurFragment {
    override fun invoke(fragment: DinosaurFragment?): DinosaurFragment {
        return DinosaurFragment.newInstance(bean)
    }
}
