/*
 * Carries one lucky-gift win: sender id and nickname, gift name and winnings.
 */
package com.veldalin.lingmeng.common.bean.beans

class LuckGiftEvent(
    var userId: Int = 0,//幸运礼物的赠送人用户ID
    var nickname: String = "",//幸运礼物的赠送人用户昵称
    var luckTotalBeans: Long = 0L,//用户中奖金额
    var giftName: String = "",//送出的礼物名称
)
