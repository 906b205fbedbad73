/*
 * Reads the active network from the system ConnectivityManager on every call, with nothing cached,
 * and reduces it to connected or not and to one of three type codes.
 */
package com.veldalin.lingmeng.common.utils

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import com.veldalin.lingmeng.common.init.CommonInit

/**
 * The device's network: whether it is connected, and over what.
 */
object NetUtils {

    const val NETWORK_NONE = -1
    const val NETWORK_MOBILE = 0
    const val NETWORK_WIFI = 1

    private val activeNetwork: NetworkInfo?
        get() = (CommonInit.getInstance().getApp().getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager)
            ?.activeNetworkInfo

    val isNetConnected: Boolean
        /**
         * The JVM name keeps this getter from clashing with the isNetConnected() function below,
         * which has the same JVM signature.
         */
        @JvmName("isNetConnectedValue") get() = activeNetwork?.isConnected == true

    fun isNetConnected(): Boolean = isNetConnected

    /**
     * NETWORK_WIFI, NETWORK_MOBILE, or NETWORK_NONE without a connection.
     */
    fun getNetworkState(): Int {
        val info = activeNetwork
        return when {
            info == null || !info.isConnected -> NETWORK_NONE
            // Any other connected type, Ethernet included, answers NETWORK_MOBILE.
            info.type == ConnectivityManager.TYPE_WIFI -> NETWORK_WIFI
            else -> NETWORK_MOBILE
        }
    }

    fun isWifi(): Boolean = getNetworkState() == NETWORK_WIFI

    fun isWifiConnected(): Boolean = isWifi()
}
