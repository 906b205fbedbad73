/*
 * Serializable data holder pairing a nullable count with a nullable programId.
 */
package com.veldalin.lingmeng.common.bean.form

import java.io.Serializable

data class BuriedTreasureForm(
        var count: Int? = null,
        var programId: Int? = null
) : Serializable {
}
