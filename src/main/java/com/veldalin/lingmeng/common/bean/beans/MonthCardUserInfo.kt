/*
 * Holds the user's month card totals and expiry; the two counters are Long, while expiry and
 * activation cost are nullable strings.
 */
package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

class MonthCardUserInfo : Serializable {

    /**
     * 已领取松豆数量
     */
    var gotBeans : Long = 0L

    /**
     * 最大领取
     */
    var maxGetBeans : Long = 0L

    /**
     * 失效时间
     */
    var expTime : String ?= null


    /**
     * 本次激活月卡需要消费的数量
     */
    var consumeBeans : String ?= null
}
