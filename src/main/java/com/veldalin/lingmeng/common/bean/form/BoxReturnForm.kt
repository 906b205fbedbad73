package com.veldalin.lingmeng.common.bean.form

import java.io.Serializable

/**
 * 箱子领取
 * */
data class BoxReturnForm (
        //宝箱类型
        var boxType: String? = null,
        var taskCode: String? = null
) : Serializable
