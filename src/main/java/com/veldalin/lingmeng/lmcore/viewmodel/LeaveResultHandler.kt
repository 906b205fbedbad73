/*
 * Result callback that takes a VoidResult, ignores it and returns Unit.
 */
package com.veldalin.lingmeng.lmcore.viewmodel

import com.veldalin.lingmeng.common.bean.beans.VoidResult

object LeaveResultHandler : Function1<VoidResult, Unit> {
    override fun invoke(it: VoidResult) {
        //...do nothing
    }
}
