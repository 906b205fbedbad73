/*
 * Holds three shared tracking values in a singleton, exposed as static fields via @JvmField; each
 * setter just overwrites one value.
 */
package com.veldalin.lingmeng.common.basic.gio

object GIODataPool {

    @JvmField
    var typeCode: String = ""

    @JvmField
    var fromType: String? = null

    @JvmField
    var positionIndex: Int? = null

    fun setTypeCode(code: String) {
        typeCode = code
    }

    fun setFromType(type: String?) {
        fromType = type
    }

    fun setPositionIndex(index: Int?) {
        positionIndex = index
    }
}
