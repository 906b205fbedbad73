package com.veldalin.lingmeng.common.bean.form

/**
 * 房间里 喜欢 传递 给 后台
 */
class ShareProgramForm(
        var programId: Int? = null
):SessionForm(){


}
