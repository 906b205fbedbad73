/*
 * Serializable text, rate and rate color fields, all held as strings.
 */
package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

class SuperviseMoneyInfo : Serializable {
    var context1: String = ""
    var rate: String = ""
    var context2: String = ""
    var rateColor: String = ""
}
