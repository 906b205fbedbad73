/*
 * Success callback that takes the beans amount from a BeansResult and saves it as the stored
 * balance.
 */
package com.veldalin.lingmeng.lmcore.viewmodel

import com.veldalin.lingmeng.common.bean.beans.BeansResult
import com.veldalin.lingmeng.common.utils.BalanceUtils

object RefreshMengBeansCallback : Function1<BeansResult, Unit> {
    override fun invoke(it: BeansResult) {
        BalanceUtils.saveBalance(it.beans)
    }
}
