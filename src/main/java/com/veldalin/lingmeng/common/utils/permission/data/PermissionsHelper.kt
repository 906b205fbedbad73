package com.veldalin.lingmeng.common.utils.permission.data

import com.veldalin.lingmeng.common.utils.ULog

/**
 * Receives the answers to permission requests (BaseActivity.onRequestPermissionsResult).
 */
object PermissionsHelper {

    fun result(requestCode: Int, permissions: Array<String?>, grantResults: IntArray) {
        permissions.forEachIndexed { i, permission ->
            val granted = grantResults.getOrNull(i) == 0
            ULog.i("PermissionsHelper", "request $requestCode: $permission ${if (granted) "granted" else "denied"}")
        }
    }
}
