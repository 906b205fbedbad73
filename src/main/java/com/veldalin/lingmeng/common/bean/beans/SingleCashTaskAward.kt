package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

/**
 * @param award 单个奖品
 * @param awardPic 奖品图片地址
 * @param count 数量
 */
data class SingleCashTaskAward(
    var award: String = "",
    var awardPic: String = "",
    var count: String = ""
)  : Serializable
