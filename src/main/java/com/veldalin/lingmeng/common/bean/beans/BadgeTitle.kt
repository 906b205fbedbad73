/*
 * Holds current and maximum badge numbers plus an equipped flag.
 */
package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

class BadgeTitle : Serializable {

    var maxNum: Int = 0
    var currentNum: Int = 0
    var isEquiped: Boolean = false
}
