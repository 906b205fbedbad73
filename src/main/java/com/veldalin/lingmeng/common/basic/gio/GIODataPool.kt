package com.veldalin.lingmeng.common.basic.gio

/**
 * Process-wide singleton state: every reader sees the last value written.
 */
object GIODataPool {

    var typeCode: String = ""

    var fromType: String? = null

    var positionIndex: Int? = null
}
