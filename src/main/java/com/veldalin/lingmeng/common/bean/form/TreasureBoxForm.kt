package com.veldalin.lingmeng.common.bean.form

/**
 * @property treasureCode String            宝箱编码
 */
class TreasureBoxForm (
    var treasureCode:String
)
