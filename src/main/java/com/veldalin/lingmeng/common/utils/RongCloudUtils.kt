package com.veldalin.lingmeng.common.utils

import io.rong.imlib.RongIMClient

object RongCloudUtils {

    fun RongCloudIsConnected(): Boolean =
        RongIMClient.getInstance().currentConnectionStatus == RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED

    /**
     * True when there is a session IM token but the client is neither connected nor connecting.
     */
    fun rongCloudNeedConnectedManually(): Boolean {
        val status = RongIMClient.getInstance().currentConnectionStatus
        return SessionUtils.getRongImToken().isNotEmpty() &&
            status != RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED &&
            status != RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTING
    }
}
