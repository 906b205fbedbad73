/*
 * Builds a buried-treasure award dialog from the award info captured at construction; it ignores
 * the fragment passed in, so every call returns a new instance.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.player.manager

import com.veldalin.lingmeng.common.bean.beans.BuriedTreasureAwardInfo
import com.veldalin.lingmeng.lmcore.controllers.live.buried_treasure.BuriedTreasureAwardDialogFragment

class PlayerViewManagerBuriedTreasureAwardDialogCreator(
        private val info: BuriedTreasureAwardInfo
) : Function1<BuriedTreasureAwardDialogFragment?, BuriedTreasureAwardDialogFragment> {

    override fun invoke(it: BuriedTreasureAwardDialogFragment?): BuriedTreasureAwardDialogFragment = BuriedTreasureAwardDialogFragment.newInstance(info)

}
