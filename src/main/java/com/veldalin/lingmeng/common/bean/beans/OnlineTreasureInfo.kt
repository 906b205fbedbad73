/*
 * A user's online treasure-box state: login flag, boxes claimed, remaining seconds and the code of
 * the box they count down to.
 */
package com.veldalin.lingmeng.common.bean.beans

data class OnlineTreasureInfo(var hasLogin: Boolean = false//用户是否登录
                              , var receiveNum: Int = 0//已领取 宝箱个数
                              , var ttl: Long = 0L//剩余秒数
                              , var ttlTreasureCode: String = ""//剩余秒数领取宝箱的code
)
