package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable
import java.util.ArrayList

/**
 *  月卡领取信息
 */
data class NewMonthCardPrivilege(
        var pic: String = "",         //图片
        var description: String = "",//根据类型不同，描述不一样，如果是任务则需要<<任务简介>>进行替换
        var popMsg: String = "",//"每日可领取", //如果是任务，此项不为空
        var leftReGetTimes: Int = 0,//, //可重复领取的次数
        var gotTotalBeans: Long = 0,//如果是任务，该项为总收益
        var averageBeans: Int = 0,//, //如果是每日则为一天的总收益
        var received: Boolean = false,//, //是否领取过，如果是每日则代表当天
        var gotDays: String = "",//领取的天数
        var misDays: Int = 0,//超出的无法领取的天数
        var beans: String = "",//盟币累计获得数
        var coins: String = "",//盟币未领取数，如果为任务则都是0
        var cardIcon: String = "",
        var lotterFactor: Int = 0,//增加的热血度
        var timeToLotter: Int = 0,//1月卡2周卡3月度累计任务型抽奖次数 4季度累计任务型抽奖次数
        var lotter: Boolean = false,//  //是否可抽奖
        var lotterCountdown: Long = 0,//倒计时时间数
        var awards: ArrayList<NewMonthLottoAward>? = null,//抽奖项
        var type: String = "",// 任务组（MONTH 、WEEK、 ONCE）
        var hasLotter: Boolean = false,//是否抽过奖  用 type和hasLotter 判断

        var isLight: Boolean = false//是否最早领取,多个最早一起高亮 前端build
) : Serializable
