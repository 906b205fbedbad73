/*
 * Receives network-change broadcasts, reads the current state from NetUtils and passes it to every
 * registered listener, but only when it differs from the last state seen. Listeners live in one
 * static map keyed by string, so adding under an existing key replaces the old listener, and a
 * caller stops getting updates only by removing its key. The stored state starts as connected
 * Wi-Fi, so a first broadcast reporting exactly that notifies no one.
 */
package com.veldalin.lingmeng.common.network

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import com.veldalin.lingmeng.common.base.NetStatusChangeListener
import com.veldalin.lingmeng.common.utils.NetUtils
import com.veldalin.lingmeng.common.utils.ULog

import java.util.concurrent.ConcurrentHashMap

/**
 *@description: 网络监听广播
 */

class GeneralNetStatusReceiver : BroadcastReceiver() {

    class NetStatusChangeNotation(
            val networkAvailable: Boolean = false,
            val isWifi: Boolean = false
    ) {

        /**
         * Two notations are equal when both flags match, which is what lets onReceive skip
         * repeated broadcasts.
         */
        override fun equals(other: Any?): Boolean {
            return if (other == null || other !is NetStatusChangeNotation) {
                false
            } else {
                networkAvailable == other.networkAvailable && isWifi == other.isWifi
            }
        }
    }

    companion object {
        //注册的监听器
        private val listeners = ConcurrentHashMap<String, NetStatusChangeListener>()
        // 当前的网络状态 默认 有网且为wifi
        private var currentNetStatus = NetStatusChangeNotation(true, true)

        fun addListener(key: String, value: NetStatusChangeListener) {
            listeners[key] = value
        }

        fun removeListener(key: String) {
            listeners.remove(key)
        }
    }

    override fun onReceive(context: Context, intent: Intent) {
        ULog.i("网络状态发生变化,,,,,,")
        val netType = NetUtils.getNetworkState()
        val useAbleNetwork = NetUtils.isNetConnected()
        // isWifi is true only when the network type equals NETWORK_WIFI; every other type counts
        // as not Wi-Fi.
        val newNotation=NetStatusChangeNotation(useAbleNetwork,netType == NetUtils.NETWORK_WIFI)
        //与之前的状态一致 不做通知
        if (newNotation.equals(currentNetStatus)){
            currentNetStatus = newNotation
            ULog.i("网络状况没有发生变化,返回 , 当前监听器是 $listeners ")
            return
        }
        currentNetStatus = newNotation
        ULog.i("网络状态发生变更......")
        // Iterating the concurrent map's values is allowed while other threads add or remove
        // listeners.
        listeners.values.forEach {
            it.onNetStatusChanged(newNotation)
        }
    }

}
