/*
 * Profile edit request whose three fields start null and are set one by one.
 */
package com.veldalin.lingmeng.common.bean.form

/**
 * 修改个人资料，只提交设置了的字段
 */
class EditUserForm : SessionForm() {
    var nickname: String? = null
    var mySign: String? = null
    var sexType: String? = null
}
