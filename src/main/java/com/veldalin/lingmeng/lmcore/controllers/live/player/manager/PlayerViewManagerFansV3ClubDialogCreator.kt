/*
 * Creates the fans club dialog, passing true only when actionValue is exactly Boolean true; null,
 * false or a value of any other type gives false.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.player.manager

import com.veldalin.lingmeng.lmcore.controllers.live.fans.v3.FansV3ClubDialogFragment

class PlayerViewManagerFansV3ClubDialogCreator(
        private val actionValue: Any?
) : Function1<FansV3ClubDialogFragment?, FansV3ClubDialogFragment> {

    override fun invoke(it: FansV3ClubDialogFragment?): FansV3ClubDialogFragment = FansV3ClubDialogFragment.newInstance(actionValue == true)

}
