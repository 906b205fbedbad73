/*
 * Carries the server's version check answer; being Serializable, it can travel as a single Bundle
 * extra.
 */
package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

/**
 * 版本检查结果
 */
class CheckVersionResult : Serializable {
    /** 最新版本 */
    var versionCode: Int = 0
    var versionName: String = ""
    /** 更新说明 */
    var content: String = ""
    /** 安装包地址 */
    var downloadUrl: String = ""
}
