/*
 * Carries only an anchor id, plus the session id inherited from SessionForm.
 */
package com.veldalin.lingmeng.common.bean.form

class SendPYQForm(
        val anchor_id:Int):SessionForm()
{
}
