package com.veldalin.lingmeng.common.bean.form

import java.io.Serializable

/**
 * Every field defaults to null, so an empty form queries SignStarResp per queryType's note.
 */
class SigninFrom(
        //"ME"(MeSigninResp) / "PREVIEW"(SigninPreviewVo) / 其他 / 空，则查询 SignStarResp
        var queryType: String? = null,
        //queryType 为 "PREVIEW" 才需要填
        var dayIndex: Int? = null,
        //queryType 为 "PREVIEW" 才需要填
        var programId: Int? = null,
        //compensate 补签，signin 每天签到
        var status: String? = null,
        //true
        var autoPop: String? = null,
        //签到提醒："Enable" / "Disable"
        var notifyMode: String? = null
):Serializable {
}
