/*
 * Creates a new RechargeDialogFragmentNew using only the source field of the balance bean. The
 * fragment argument is ignored on every call.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.player.manager

import com.veldalin.lingmeng.common.bean.beans.NotEnoughBalanceBean
import com.veldalin.lingmeng.lmcore.controllers.user.fragment.RechargeDialogFragmentNew

internal class NotEnoughBalanceCreator(val bean: NotEnoughBalanceBean) : (RechargeDialogFragmentNew?) -> RechargeDialogFragmentNew {
    override fun invoke(rdfn: RechargeDialogFragmentNew?): RechargeDialogFragmentNew {
        return RechargeDialogFragmentNew.newInstance(bean.source)
    }
}
