/*
 * Serializable store item with two Long prices, a number and its level, the holder's ID and
 * nickname, and a keyword.
 */
package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

class StoreItemInfo : Serializable {
    var beans: Long = 0//兑换所需聊币
    var payBeans: Long = 0 //兑换所需聊豆
    var prettyNum: Long = 0 //靓号ID
    var prettyNumLevel: Int = 0 //靓号等级（10金，5银，1铜）
    var userId: Long = 0 //兑换后的用户ID
    var nickname: String = ""//兑换后的用户昵称
    var keyword: String = ""// 举例用户ID是777888999，keyword为777776666、222228888、12345678

}
