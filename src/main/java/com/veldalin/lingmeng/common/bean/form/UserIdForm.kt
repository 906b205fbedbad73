package com.veldalin.lingmeng.common.bean.form

/**
 * @property userId Int             用户ID
 */
class UserIdForm (
    var userId:Int = 0
)
