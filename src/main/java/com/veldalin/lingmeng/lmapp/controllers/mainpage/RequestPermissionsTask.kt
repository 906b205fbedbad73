/*
 * A Runnable that first reads the device UDID without a permission check. It then requests
 * phone-state and write-storage permissions on API 28 and below, or write-storage alone above
 * that, and calls initUUID from the callback.
 */
package com.veldalin.lingmeng.lmapp.controllers.mainpage

import android.Manifest
import android.os.Build

import com.veldalin.lingmeng.common.utils.PermissionUtils
import com.veldalin.lingmeng.common.utils.SessionUtils
import com.veldalin.lingmeng.common.utils.device.DeviceUtils

internal class RequestPermissionsTask(private val activity: MainActivity) : Runnable {
    override fun run() {
        DeviceUtils.getUdidNoCheckPermission()
        val permissions = if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) arrayOf(
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        ) else arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        PermissionUtils.requestPermissions(
            activity, { activity.viewModel.initUUID() }, permissions,
            explain = "用于识别设备，应用存储服务日志、信息推送和安全保障功能"
        )
        // This time is recorded right after the request call, not inside its callback.
        SessionUtils.recordPermissionTime(System.currentTimeMillis())
    }
}
