/*
 * Holds two nullable strings, callbackInitJson and callbackType, both defaulting to empty.
 */
package com.veldalin.lingmeng.common.bean.form

class CallbackForm(
    var callbackInitJson: String? = "",
    var callbackType: String? = ""
) {
}
