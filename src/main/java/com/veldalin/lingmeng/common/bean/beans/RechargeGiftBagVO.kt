package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

/**
 * 豪华充值礼包信息
 */
open class RechargeGiftBagVO(
        //是否展示
        var canShow: Boolean = false,
        //最大展示时长
        var leftSeconds: Long = 0
):Serializable
