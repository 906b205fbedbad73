/*
 * RxJava consumer of Long values that ignores the value and calls
 * SigninChecker.startPrivateArgeeCheck.
 */
package com.veldalin.lingmeng.common.commonviewmodel

import com.veldalin.lingmeng.common.utils.SigninChecker

import io.reactivex.functions.Consumer

object ExecuteArgeeCheckConsumer : Consumer<Long> {
    override fun accept(t: Long?) {
        SigninChecker.startPrivateArgeeCheck()
    }

}
