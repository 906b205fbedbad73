/*
 * Serializable player alert with message text, action and URL, each defaulting to empty.
 */
package com.veldalin.lingmeng.common.bean.beans.message

import java.io.Serializable

/**
 * 播放器提示
 */
class PlayerAlertBean : Serializable {
    var textMsg: String = ""
    var action: String = ""
    var url: String = ""
}
