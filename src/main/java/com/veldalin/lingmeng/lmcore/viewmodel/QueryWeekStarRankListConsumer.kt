/*
 * Error handler for the week-star rank list query that shows a retry toast for some failures.
 */
package com.veldalin.lingmeng.lmcore.viewmodel

import com.veldalin.lingmeng.common.bean.ResponseError
import com.veldalin.lingmeng.common.suger.FunctionsAndActions
import com.veldalin.lingmeng.common.utils.ToastUtils

object QueryWeekStarRankListConsumer : FunctionsAndActions.Consumer<Throwable> {
    override fun consume(e: Throwable) {
        // A ResponseError passes without any toast here, while any other throwable shows the
        // generic network-error toast.
        if (e !is ResponseError) {
            ToastUtils.show("网络异常，请重试~！")
        }
    }
}
