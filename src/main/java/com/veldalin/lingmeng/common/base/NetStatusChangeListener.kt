/*
 * Implemented by anything that wants to receive network status changes as a
 * GeneralNetStatusReceiver.NetStatusChangeNotation.
 */
package com.veldalin.lingmeng.common.base

import com.veldalin.lingmeng.common.network.GeneralNetStatusReceiver

/**
 * 网络状态变化监听，由 GeneralNetStatusReceiver 通知
 */
interface NetStatusChangeListener {
    fun onNetStatusChanged(netStatus: GeneralNetStatusReceiver.NetStatusChangeNotation)
}
