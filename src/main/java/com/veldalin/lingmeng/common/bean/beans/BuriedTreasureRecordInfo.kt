/*
 * Serializable record row for one gift: name, icon, count, colour flag, date and time strings.
 */
package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

class BuriedTreasureRecordInfo : Serializable {
    var count = 0// 礼物数量
    var goldColor = false// 金币颜色换成白色
    var dateStr = ""
    var name = ""// 礼物名字
    var pic = ""// 礼物图标
    var timeStr = ""

}
