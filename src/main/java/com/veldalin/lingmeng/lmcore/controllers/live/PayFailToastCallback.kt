/*
 * Shows the pay_fail string resource as a toast each time it is invoked; it takes no arguments.
 */
package com.veldalin.lingmeng.lmcore.controllers.live

import com.veldalin.lingmeng.common.utils.ToastUtils
import com.veldalin.lingmeng.lmcore.R

/**
 * 显示充值失败的提示，失败
 */
internal object PayFailToastCallback : Function0<Unit> {
    override fun invoke() {
        ToastUtils.show(R.string.pay_fail)
    }
}
