/*
 * RxJava consumer of Long values that ignores each value and runs SigninChecker.checkAll.
 */
package com.veldalin.lingmeng.common.commonviewmodel

import com.veldalin.lingmeng.common.utils.SigninChecker

import io.reactivex.functions.Consumer

object ExecuteSigninCheckConsumer : Consumer<Long> {
    override fun accept(t: Long?) {
        SigninChecker.checkAll()
    }

}
