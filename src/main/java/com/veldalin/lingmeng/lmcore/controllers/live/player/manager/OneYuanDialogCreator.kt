/*
 * Creates a fresh OneYuanDialogFragment from the stored OneYuanInfo on every call. The fragment
 * argument is never read.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.player.manager

import com.veldalin.lingmeng.common.bean.beans.OneYuanInfo
import com.veldalin.lingmeng.lmcore.controllers.live.player.initiative.OneYuanDialogFragment

internal class OneYuanDialogCreator(val oneYuanInfo: OneYuanInfo) : (OneYuanDialogFragment?) -> OneYuanDialogFragment {
    override fun invoke(fragment: OneYuanDialogFragment?): OneYuanDialogFragment {
        return OneYuanDialogFragment.newInstance(oneYuanInfo)
    }
}
