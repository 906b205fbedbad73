/*
 * Creates a new ShareDialogFragment from the menu item's shareInfo on each call. Any fragment
 * passed in is ignored.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.player.manager

import com.veldalin.lingmeng.common.bean.beans.MenuActionItem
import com.veldalin.lingmeng.lmcore.controllers.live.player.ShareDialogFragment

internal class ShareDialogCreator(val action: MenuActionItem) : (ShareDialogFragment?) -> ShareDialogFragment {
    override fun invoke(fragment: ShareDialogFragment?): ShareDialogFragment {
        return ShareDialogFragment.newInstance(action.shareInfo)
    }
}
