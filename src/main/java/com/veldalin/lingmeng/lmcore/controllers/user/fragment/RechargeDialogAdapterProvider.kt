/*
 * Creates a new RechargeDialogAdapter on every call, so callers never share an instance.
 */
package com.veldalin.lingmeng.lmcore.controllers.user.fragment

import com.veldalin.lingmeng.lmcore.adapter.RechargeDialogAdapter

object RechargeDialogAdapterProvider : () -> RechargeDialogAdapter {
    override fun invoke(): RechargeDialogAdapter = RechargeDialogAdapter()
}
