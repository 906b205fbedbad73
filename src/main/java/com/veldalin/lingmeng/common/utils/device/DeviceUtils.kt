package com.veldalin.lingmeng.common.utils.device

import android.annotation.SuppressLint
import android.provider.Settings
import com.veldalin.lingmeng.common.init.CommonInit
import com.veldalin.lingmeng.common.utils.FileUtils

object DeviceUtils {

    /**
     * The device's id that needs no permission (ANDROID_ID); "" when there is none.
     */
    @SuppressLint("HardwareIds")
    fun getUdidNoCheckPermission(): String =
        Settings.Secure.getString(CommonInit.getInstance().getApp().contentResolver, Settings.Secure.ANDROID_ID) ?: ""

    /**
     * Keeps the device id in the id file (FileUtils) if there is none there yet.
     */
    fun initUUID() {
        if (FileUtils.getUUID().isEmpty()) {
            val id = getUdidNoCheckPermission()
            if (id.isNotEmpty()) FileUtils.saveGlobalUUID(id)
        }
    }
}
