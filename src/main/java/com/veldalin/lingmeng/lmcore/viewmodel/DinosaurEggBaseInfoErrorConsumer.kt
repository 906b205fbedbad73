/*
 * Error handler that shows a network-retry toast for failures other than ResponseError.
 */
package com.veldalin.lingmeng.lmcore.viewmodel

import com.veldalin.lingmeng.common.bean.ResponseError
import com.veldalin.lingmeng.common.suger.FunctionsAndActions
import com.veldalin.lingmeng.common.utils.ToastUtils

internal object DinosaurEggBaseInfoErrorConsumer : FunctionsAndActions.Consumer<Throwable> {
    override fun consume(e: Throwable) {
        // A ResponseError produces no toast here; every other Throwable does.
        if (e !is ResponseError) {
            ToastUtils.show("网络异常，请重试~！")
        }
    }
}
