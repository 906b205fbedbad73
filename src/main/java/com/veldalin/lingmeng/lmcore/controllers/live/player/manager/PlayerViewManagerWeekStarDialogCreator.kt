/*
 * Creates the week star dialog from the clicked info, using -1 for a missing gift id and false for
 * a missing last-week flag.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.player.manager

import com.veldalin.lingmeng.common.bean.beans.OnClickWeekStarInfo
import com.veldalin.lingmeng.lmcore.controllers.live.weekstar.WeekStarDialogFragment

class PlayerViewManagerWeekStarDialogCreator(
    private val info: OnClickWeekStarInfo
) : Function1<WeekStarDialogFragment?, WeekStarDialogFragment> {

    override fun invoke(it: WeekStarDialogFragment?): WeekStarDialogFragment = WeekStarDialogFragment.newInstance(
        info.giftId ?: -1, info.isLastWeek ?: false
    )
}
