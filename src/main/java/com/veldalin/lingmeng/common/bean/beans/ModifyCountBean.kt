/*
 * Holds a single modification count, zero by default, as a Serializable value.
 */
package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

data class ModifyCountBean(
    /**
     * 修改次数
     */
    var modifyNum:Int = 0
):Serializable
