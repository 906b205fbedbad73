/*
 * Reports whether the app may post notifications, and builds an Intent that opens the matching
 * system settings screen. Both methods pick their approach by the running API level. The check
 * asks NotificationManagerCompat from API 24 and uses reflection on AppOpsManager from API 19.
 * Below API 19 it treats notifications as enabled. gotoNotificationSetting only builds and returns
 * the Intent, so the caller must start it.
 */
package com.veldalin.lingmeng.common.utils

import android.app.Activity
import android.app.AppOpsManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import androidx.core.app.NotificationManagerCompat
import java.util.logging.Logger

/**
 * 通知相關util
 *
 */
object NotificationUtils {
    private val logger: Logger = ULog.getLogger("NotificationUtils")

    /**
     * 判断通知栏权限是否开启
     *
     * @return true 表示开启
     */
    fun areNotificationsEnabled(context: Context): Boolean {
        val isOpened: Boolean
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // From API 24 the compat library can answer directly.
            isOpened = NotificationManagerCompat.from(context).areNotificationsEnabled()
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            val mAppOps = context.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
            val appInfo = context.applicationInfo
            val pkg = context.applicationContext.packageName
            val uid = appInfo.uid
            try {
                val appOpsClass = Class.forName(AppOpsManager::class.java.name)
                // The method is looked up with the parameter types (int op, int uid, String
                // package), so the invoke call below must pass its arguments in that same order.
                val checkOpNoThrowMethod = appOpsClass.getMethod("checkOpNoThrow", Integer.TYPE, Integer.TYPE, String::class.java)
                // OP_POST_NOTIFICATION 是隐藏字段，只能通过反射获取
                val opPostNotificationValue = appOpsClass.getDeclaredField("OP_POST_NOTIFICATION")

                val value = opPostNotificationValue.get(Integer.TYPE) as Int
                // Only MODE_ALLOWED counts as enabled; any other mode returned by the op check
                // yields false.
                isOpened = (checkOpNoThrowMethod.invoke(mAppOps, value, uid, pkg) as Int) == AppOpsManager.MODE_ALLOWED
            } catch (e: Exception) {
                logger.info("Android api ${Build.VERSION.SDK_INT} 获取通知栏开启状态服务失败：$e")
                // Any reflection failure, such as a missing method or field or denied access, is
                // logged and reported as disabled.
                return false
            }

        } else {
            // Below API 19 there is no per-app state to read here, so notifications are reported
            // as enabled.
            return true
        }
        return isOpened
    }

    /**
     * 跳轉到app的通知設置頁
     *
     * @return [Intent]
     */
    fun gotoNotificationSetting(activity: Activity): Intent {
        val intent = Intent()
        val appInfo = activity.applicationInfo
        val pkg = activity.applicationContext.packageName
        val uid = appInfo.uid
        // On API 21 and later this opens the app notification settings action. Both the provider
        // extra keys and the plain app_package/app_uid keys are filled, using the same package and
        // uid values.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            intent.action = "android.settings.APP_NOTIFICATION_SETTINGS"
            intent.putExtra("android.provider.extra.APP_PACKAGE", pkg)
            intent.putExtra("android.provider.extra.CHANNEL_ID", uid)
            intent.putExtra("app_package", pkg)
            intent.putExtra("app_uid", uid)
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // API 19 and 20 open the app's details page, which is addressed by a package: URI.
            intent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
            intent.addCategory(Intent.CATEGORY_DEFAULT)
            intent.data = Uri.parse("package:$pkg")
        } else {
            // Older releases fall back to the general settings screen.
            intent.action = Settings.ACTION_SETTINGS
        }
        return intent
    }
}
