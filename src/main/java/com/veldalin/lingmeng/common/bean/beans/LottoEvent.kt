/*
 * Mutable serializable event describing one prize item of a draw.
 */
package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

/**
 *@desc:抽奖项事件
 */
class LottoEvent:Serializable {

    /**
     * Null by default, so readers must check it before use.
     */
    var drawInfoBean :DrawInfo? = null//奖励等信息
    var ttl : Long  = 0//当前奖项开始剩余时间（只有奖项开始才会服务端返回，小于0代表未开始，以服务器时间为标准
    var roomDrawStatus : String = ""//抽奖状态：DrawGoodsStatusEnum.Receive--已开始
    var awardUsers: ArrayList<LottoUser> = ArrayList()//抽奖的中奖等信息（只有奖项结束才会服务端返回）
    var drawInfo :String = ""//抽奖信息：查看还有座位抽奖信息
}
