package com.veldalin.lingmeng.squares.basic.aliyunoss

import com.veldalin.lingmeng.common.init.CommonInit

/**
 * OSS 配置
 */
object OssConfig {
    /**
     * The STS server that hands out temporary upload credentials. It sits on the app's own server,
     * so it follows the environment setting (CommonInit's base URL).
     */
    val STS_SERVER_URL: String
        get() = CommonInit.getInstance().baseUrl + "user/oss/sts"
}
