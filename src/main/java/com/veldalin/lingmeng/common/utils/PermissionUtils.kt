/*
 * Checks and requests runtime permissions and reports one result through a callback as a
 * PermissionOperators value. requestPermissions first counts the permissions that are already
 * granted and returns GRANTED at once if all of them are held. Otherwise it can show an
 * explanation dialog, then asks RxPermissions for a combined result. It maps that result to
 * GRANTED, FAIL or FINALLY_FAIL and hides the dialog again.
 */
package com.veldalin.lingmeng.common.utils

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import com.veldalin.lingmeng.common.PermissionOperators
import com.veldalin.lingmeng.common.init.CommonInit
import com.veldalin.lingmeng.common.utils.permission.rxpermission.RxPermissions
import java.util.logging.Logger

/**
 *权限工具类
 *
 */

object PermissionUtils {
    /**
     * 日志工具
     */

    private val logger: Logger = ULog.getLogger(PermissionUtils::class.java.name)

    fun checkSinglePermission(context: Context, permissionStr: String): Boolean {
        // Any result other than PERMISSION_GRANTED counts as not granted.
        return ContextCompat.checkSelfPermission(context, permissionStr) == PackageManager.PERMISSION_GRANTED
    }

    /**
     * 请求权限
     * @param context 请求所在Activity
     * @param callback: 返回结果回调
     * @param permissions: 权限数组
     * @param explain:    权限说明（空字符串则不显示说明弹窗）
     */
    fun requestPermissions(context: Activity, callback: (permissionResult: PermissionOperators) -> Unit = {}, permissions: Array<out String>, explain: String? = null) {
        //已授权权限统计
        var granted = 0
        permissions.forEach {
            logger.info(ContextCompat.checkSelfPermission(context, it).toString())
            // This count checks against the application context from CommonInit, not against the
            // activity that was passed in.
            if (checkSinglePermission(CommonInit.getInstance().getApp(), it)) {
                granted++
            }

        }
        //已全部授权，则直接回调成功
        if (granted == permissions.size) {
            callback(PermissionOperators.GRANTED)
            return
        }
        //有权限说明则进行弹窗操作
        if (explain?.isNotEmpty() == true) {
            GlobalUtils.showPermissionExplainDialog(explain)
        }

        // requestEachCombined merges all the requested permissions into one result, so each
        // emission carries their joint state rather than a per-permission answer.
        RxPermissions(context).requestEachCombined(*permissions)
                .subscribe { permission ->
                    if (permission.granted) {
                        logger.info("获取权限成功")
                        callback(PermissionOperators.GRANTED)

                    } else if (permission.shouldShowRequestPermissionRationale) {
                        logger.info("权限无法获取")
                        callback(PermissionOperators.FAIL)
                    } else {
                        logger.info("获取权限被永久拒绝")
                        callback(PermissionOperators.FINALLY_FAIL)
                    }
                    // The dialog is hidden under the same non-empty test that showed it, after the
                    // callback has already run.
                    if (explain?.isNotEmpty() == true) {
                        GlobalUtils.hidePermissionExplainDialog()
                    }
                }
    }
}
