/*
 * Holds one PK record; each field has a default (zero, empty string, empty list), so it can be
 * built without arguments.
 */
package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

data class SinglePkRecord(
        var pkId: Long = 0,

        // PK类型
        var pkType: String = "",

        // PK结果
        var result: String = "",

        var timeStr: String = "",

        // pk双方的相关信息
        var participators: List<AnchorBasicInfo> = arrayListOf()
) : Serializable
