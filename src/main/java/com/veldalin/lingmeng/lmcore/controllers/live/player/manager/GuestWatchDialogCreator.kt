/*
 * Creates a fresh GuestWatchDialogFragment from the stored GuestWatchInfo on every call and
 * ignores the fragment passed in.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.player.manager

import com.veldalin.lingmeng.common.bean.beans.GuestWatchInfo
import com.veldalin.lingmeng.lmcore.controllers.live.player.GuestWatchDialogFragment

internal class GuestWatchDialogCreator(val bean: GuestWatchInfo) : (GuestWatchDialogFragment) -> GuestWatchDialogFragment {
    override fun invoke(fragment: GuestWatchDialogFragment): GuestWatchDialogFragment {
        return GuestWatchDialogFragment.newInstance(bean)
    }
}
