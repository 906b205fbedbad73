package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

/**
 * clocked and today hold "0"/"1" as strings, so compare them to string literals, not Ints.
 */
data class SingleCashClock(
        var moneyStr: String = "" // 30元
        , var dayIndex: Int = 0//默认是 0 第几天
        , var dayIndexStr: String = "" //直接显示这个数据
        , var pic: String = ""// 打卡与未打卡的图标
        , var clocked: String = ""//是否被打卡 0未被打卡，1被打卡
        ,var today:String = "" // 1 是今天，0 不是今天
        ,var popInfo:String = "" //文字弹框
) : Serializable {
}
