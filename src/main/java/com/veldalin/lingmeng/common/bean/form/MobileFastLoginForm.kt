/*
 * loginToken is required, while programId and deviceId may be null but have no defaults.
 */
package com.veldalin.lingmeng.common.bean.form

class MobileFastLoginForm(
        var loginToken :String,
        var programId :Int?,
        var deviceId:String?
) {
}
