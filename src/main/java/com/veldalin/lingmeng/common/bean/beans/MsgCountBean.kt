/*
 * Carries a new-message count, zero by default, as a Serializable data class.
 */
package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

data class MsgCountBean(
    /**
     * 新消息数量
     */
    var newCount:Int = 0
):Serializable
