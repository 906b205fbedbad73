/*
 * Shows the pay_repetition string resource as a toast each time it is invoked; it takes no
 * arguments.
 */
package com.veldalin.lingmeng.lmcore.controllers.live

import com.veldalin.lingmeng.common.utils.ToastUtils
import com.veldalin.lingmeng.lmcore.R

/**
 * 显示充值重复的提示
 */
internal object PayRepetitionToastCallback : Function0<Unit> {
    override fun invoke() {
        ToastUtils.show(R.string.pay_repetition)
    }

}
