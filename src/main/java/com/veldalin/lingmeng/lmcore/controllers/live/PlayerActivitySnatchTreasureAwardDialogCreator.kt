/*
 * Acts as a factory function that creates a SnatchTreasureAwardDialogFragment from the stored
 * award data.
 */
package com.veldalin.lingmeng.lmcore.controllers.live

import com.veldalin.lingmeng.common.bean.beans.SnatchTreasureAwardToUserInfo
import com.veldalin.lingmeng.lmcore.controllers.live.snatch_treasure.SnatchTreasureAwardDialogFragment

internal class PlayerActivitySnatchTreasureAwardDialogCreator(private val data: SnatchTreasureAwardToUserInfo) : (SnatchTreasureAwardDialogFragment?) -> SnatchTreasureAwardDialogFragment {
    /**
     * The fragment argument is ignored, so each call returns a new instance.
     */
    override fun invoke(fragment: SnatchTreasureAwardDialogFragment?): SnatchTreasureAwardDialogFragment {
        return SnatchTreasureAwardDialogFragment.newInstance(data)
    }
}
