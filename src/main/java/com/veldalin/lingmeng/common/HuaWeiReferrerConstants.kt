/*
 * Holds three snake_case key names for referrer data: channel, download time and install time.
 */
package com.veldalin.lingmeng.common

object HuaWeiReferrerConstants {
    /**
     * 渠道
     */
    const val HUAWEI_KEY_CHANNEL = "channel"
    /**
     * 下载日期
     */
    const val HUAWEI_KEY_DOWNLOAD_TIME = "download_time"
    /**
     * 安装日期
     */
    const val HUAWEI_KEY_INSTALL_TIME = "install_time"
}
