package com.veldalin.lingmeng.common.bean.beans

/**
 * 寻宝是否可用
 */
data class ThemeOnlineTreasureEnableInfo(
        var treasureCode: String = ""
)
