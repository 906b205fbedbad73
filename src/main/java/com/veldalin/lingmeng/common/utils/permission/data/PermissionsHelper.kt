package com.veldalin.lingmeng.common.utils.permission.data

import com.veldalin.lingmeng.common.utils.ULog

/**
 * Receives the answers to permission requests (BaseActivity.onRequestPermissionsResult) and hands
 * each to the request waiting for its code.
 */
object PermissionsHelper {

    private val waiting = mutableMapOf<Int, (IntArray) -> Unit>()

    /** [answer] gets the results of the next answer to [requestCode]. */
    fun await(requestCode: Int, answer: (IntArray) -> Unit) {
        waiting[requestCode] = answer
    }

    fun result(requestCode: Int, permissions: Array<String?>, grantResults: IntArray) {
        permissions.forEachIndexed { i, permission ->
            val granted = grantResults.getOrNull(i) == 0
            ULog.i("PermissionsHelper", "request $requestCode: $permission ${if (granted) "granted" else "denied"}")
        }
        waiting.remove(requestCode)?.invoke(grantResults)
    }
}
