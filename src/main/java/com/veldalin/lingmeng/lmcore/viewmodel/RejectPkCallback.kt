/*
 * Success callback for rejecting a PK; it accepts the VoidResult and takes no action.
 */
package com.veldalin.lingmeng.lmcore.viewmodel

import com.veldalin.lingmeng.common.bean.beans.VoidResult

object RejectPkCallback : Function1<VoidResult, Unit> {
    override fun invoke(it: VoidResult) {

    }

}
