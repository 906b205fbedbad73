/*
 * Extends SessionForm with programId, a nullable userId and a required stopAction string.
 */
package com.veldalin.lingmeng.common.bean.form

class CloseDownForm (
    var programId:Long,
    var userId:Long?,
    var stopAction:String
): SessionForm() {
}
