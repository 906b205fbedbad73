package com.veldalin.lingmeng.common.bean.form

import java.io.Serializable

//宝箱领取表单
class BoxForm(
        var programId: Int,
        var boxId: Int,
        acceptProgramId: Int? = null
) : Serializable
