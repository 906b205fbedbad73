/*
 * Reads the device ID and subscriber ID from TelephonyManager. Each returns an empty string when
 * READ_PHONE_STATE is not granted, when the service is unavailable, or when the call throws.
 */
package com.veldalin.lingmeng.common.utils

import android.Manifest
import android.content.Context
import android.telephony.TelephonyManager

/**
 *  The Phone Info Utils
 *
 */

object PhoneInfoUtils {

    fun getImei(context: Context): String {
        val deviceId: String

        if (PermissionUtils.checkSinglePermission(context, Manifest.permission.READ_PHONE_STATE)) {
            val mTelephonyMgr: TelephonyManager
            try {
                // If the service is missing or is not a TelephonyManager, the method returns an
                // empty string early.
                mTelephonyMgr = context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager ?: return ""
                deviceId = mTelephonyMgr.deviceId
                return deviceId
            } catch (e: Exception) {
                // IGNORE
            }

        }
        // This line is reached when the permission is missing or the telephony call threw.
        // Exceptions are swallowed, so callers only ever see an empty string.
        return ""

    }

    fun getImsi(context: Context): String {
        val imsi: String

        if (PermissionUtils.checkSinglePermission(context, Manifest.permission.READ_PHONE_STATE)) {
            val mTelephonyMgr: TelephonyManager
            try {
                mTelephonyMgr = context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager ?: return ""
                // Follows the same flow as getImei but reads subscriberId.
                imsi = mTelephonyMgr.subscriberId
                return imsi
            } catch (e: Exception) {
                // IGNORE
            }

        }
        return ""
    }
}
