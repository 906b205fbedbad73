/*
 * Pairs a list of program ids, empty by default, with optional PK info.
 */
package com.veldalin.lingmeng.common.bean.beans

class PKFinishEvent(
        var programIds: List<Int> = ArrayList(),
        var pkInfo:PKInfoBean? = null
) {
}
