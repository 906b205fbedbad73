/*
 * Holds optional fromType, required programId and typeCode defaulting to empty; not Serializable.
 */
package com.veldalin.lingmeng.common.bean.form

class SwitchForm(
    /**
     * 来源
     */
    var fromType: String? = null,
    var programId: Int,
    /**
     * 类型标志
     */
    var typeCode: String = ""
)
