package com.veldalin.lingmeng.common.bean.form

/**
 * @property programId Int            项目ID
 * @property treasureCode String      宝箱编码
 */
class ThemeTreasureBoxForm(
    var programId:Int,
    var treasureCode:String
)
