/*
 * Base fields shared by the year result holders: program id, status, display, type and title.
 */
package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

open class YearResult: Serializable {

    /**
     * 节目id
     */
    var programId: Int = 0

    /**
     * 状态值
     */
    var status: Int? = null
    var display: Int? = null
    var type: Int = 0
    var title: String = ""

}
