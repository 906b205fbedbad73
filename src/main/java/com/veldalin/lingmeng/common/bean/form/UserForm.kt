/*
 * Serializable holder of targetUserId kept as a String, empty by default.
 */
package com.veldalin.lingmeng.common.bean.form

import java.io.Serializable

class UserForm(
    /**
     * 主播userId
     */
    var targetUserId:String = ""
):Serializable
