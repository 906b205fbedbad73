/*
 * Carries a message, business type and program id, all required at construction, on top of
 * SessionForm.
 */
package com.veldalin.lingmeng.common.bean.form

class ValidateSpamForm(
        val message:String,
        val busiType:String,
        val programId:Int
): SessionForm() {

}
