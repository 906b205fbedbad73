/*
 * Five nullable strings describing one action, each null until it is assigned.
 */
package com.veldalin.lingmeng.common.bean.beans

class ActiveAction {
    var action: String? = null
    var coin: String? = null
    var alertText: String? = null
    var copyText: String? = null
    var text: String? = null
}
