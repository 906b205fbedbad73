/*
 * Holds comment content, a program id and an optional target user id (null by default).
 */
package com.veldalin.lingmeng.common.bean.form

class ValidateForm(
    var content: String = "", //弹幕内容
    var programId: Int = 0,
    var toUserId: Long? = null
) {
}
