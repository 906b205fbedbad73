package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

/**
 * All fields default to empty strings, so Kotlin also generates a no-argument constructor.
 */
data class NewMonthAward(
        var count   : String = "", //特权描述 总计XXX元特权
        var name    : String = "", //特权名次 会员卡
        var pic     : String = "", //图片
        var useInfo : String = ""  //使用时间
): Serializable
