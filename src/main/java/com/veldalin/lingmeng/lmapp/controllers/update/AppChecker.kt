/*
 * Singleton that wraps a lazily built CheckAppVersionTask with a status flag. startCheck stores
 * isAuto in mIsAuto before calling doCheck, so the err callback, which reads it later, toasts only
 * for manual checks. The ok callback sets the status to 1, finish sets 1 on true and 2 on false,
 * and err sets 2.
 */
package com.veldalin.lingmeng.lmapp.controllers.update

import com.veldalin.lingmeng.common.utils.ToastUtils
import com.veldalin.lingmeng.common.utils.ULog
import com.veldalin.lingmeng.lmapp.controllers.mainpage.MainActivity

object AppChecker {

    private var processStatus = 0//0 默认 ，1 执行中，2 执行完毕

    private val appChecker by lazy {
        CheckAppVersionTask(
                ok = {
                    processStatus = 1
                },
                finish = {
                    ULog.i("当前的更新返回：" + it)
                    processStatus = if (it) 1 else 2
                },
                err = {
                    ULog.i("当前的更新返回错误")
                    if (!mIsAuto)
                        ToastUtils.showErrorMessage("更新遇到麻烦了，请稍后重试...")
                    processStatus = 2
                })
    }

    /**
     *
     * @param onlyTab Boolean 仅仅更新底部的数据
     */
    fun startCheck(isAuto: Boolean,
                   activity: MainActivity? = null,
                   onlyTab: Boolean = false,
                   agreePrivacy: String? = null) {
        mIsAuto = isAuto
        // Tab-only requests skip this guard, so doCheck can run while the status is already 1.
        if (processStatus == 1 && !onlyTab) {
            ToastUtils.showSuccessMessage("当前正在更新中...")
        } else {
            appChecker.doCheck(activity, onlyTab, agreePrivacy)
        }
    }


    var mIsAuto = false
}
