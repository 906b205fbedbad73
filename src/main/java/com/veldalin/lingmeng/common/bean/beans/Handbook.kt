/*
 * Serializable data class where each instance gets its own new ArrayList for accessList. copy()
 * shares that list rather than duplicating it.
 */
package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

data class Handbook(
    var bookId: Int = 0,
    var detailPic: String = "",
    var name: String = "",
    var orderNo: Int = 0,
    var pic: String = "",
    var accessList: MutableList<Access> = ArrayList()
): Serializable
