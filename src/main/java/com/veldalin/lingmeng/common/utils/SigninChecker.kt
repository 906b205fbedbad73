/*
 * Forwards each check to one lazily created SigninTask, so repeated calls share its in-flight
 * flags; checkAll runs only the welfare check.
 */
package com.veldalin.lingmeng.common.utils

object SigninChecker {

    private val signinChecker: SigninTask by lazy {
        SigninTask()
    }

    /**
     * 周年福利检查
     */
    fun checkAll() {
        startWelfareCheck()
    }

    /**
     * 签到活动弹窗
     */
    fun startSignCheck() {
        signinChecker.doCheck()
    }

    /**
     * 周年福利弹窗
     */
    fun startWelfareCheck() {
        signinChecker.doWelfareCheck()
    }

    fun startPrivateArgeeCheck() {
    }
}
