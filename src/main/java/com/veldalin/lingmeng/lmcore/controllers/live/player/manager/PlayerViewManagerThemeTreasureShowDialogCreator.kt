/*
 * Builds a theme treasure show dialog from the award list captured at construction; the argument
 * here is non-nullable and is ignored.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.player.manager

import com.veldalin.lingmeng.common.bean.beans.ShowAward
import com.veldalin.lingmeng.lmcore.controllers.live.player.lucky.ThemeTreasureShowDialog

class PlayerViewManagerThemeTreasureShowDialogCreator(
        private val list: ArrayList<ShowAward>
) : Function1<ThemeTreasureShowDialog, ThemeTreasureShowDialog> {

    override fun invoke(it: ThemeTreasureShowDialog): ThemeTreasureShowDialog = ThemeTreasureShowDialog.newInstance(list)

}
