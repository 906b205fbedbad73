package com.veldalin.lingmeng.common.bean.beans

/**
 * 计数
 * countName:计数项名字，比如充值XX妙石，使用消除卡
 * countValue:计数值
 */
data class CountItem(
    var countName: String = "",
    var countValue: Int = 0
)
