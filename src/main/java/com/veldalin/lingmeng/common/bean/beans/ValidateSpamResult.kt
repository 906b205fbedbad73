/*
 * Mutable result holder: required codes default to empty strings, optional callback and content
 * fields to null.
 */
package com.veldalin.lingmeng.common.bean.beans

class ValidateSpamResult {
    /**
     * 验证结果
     */
    var resultCode = ""
    var callbackType: String? = null
    var callbackInitJson: String? = null
    var speakTtl: Long = 0
    var newContent: String? = null

    /**
     * 气泡弹框类型
     */
    var bubbleBoxType = ""

}
