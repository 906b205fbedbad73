/*
 * One serializable entry per day: its flags default to false and its strings default to empty.
 */
package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

class NewSignAwardInfo : Serializable {
    var signed: Boolean = false
    var today: Boolean = false
    var countStr: String = ""
    var pic: String = ""
    var dayIndex: String = ""

}
