/*
 * Shared lucky-wheel figures: wheel luck value, user's luck, coin and token balances.
 */
package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

/**
 * Both balances start at -1, while both luck values start at 0.
 */
class LuckyPanCommonData :Serializable{
    /**
     * 当前滚轮上的幸运值
     */
    var luckTtl: Int = 0
    /**
     * 用户当前幸运值
     */
    var nowLuck: Int = 0
    /**
     * 用户魔币余额
     */
    var moCoin: Long = -1
    /**
     * 用户令牌余额
     */
    var tokenNum: Int = -1
}
