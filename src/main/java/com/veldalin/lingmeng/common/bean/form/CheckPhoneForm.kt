/*
 * Holds required mobile and code strings, without CheckMobileForm's verifyType field.
 */
package com.veldalin.lingmeng.common.bean.form

class CheckPhoneForm (
    var mobile: String,
    var code: String
) {

}
