package com.veldalin.lingmeng.common.utils

import android.content.Intent
import android.net.Uri
import android.provider.Settings

object PhoneUtils {

    /**
     * A system property (android.os.SystemProperties), or [default] when it is not set or can't be
     * read.
     */
    fun getSystemProperty(key: String, default: String): String = try {
        val value = Class.forName("android.os.SystemProperties")
            .getMethod("get", String::class.java, String::class.java)
            .invoke(null, key, default) as? String
        if (value.isNullOrEmpty()) default else value
    } catch (e: Exception) {
        default
    }

    /**
     * The system screen with this app's permissions.
     */
    fun getPermissionSetting(packageName: String): Intent =
        Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", packageName, null))
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
}
