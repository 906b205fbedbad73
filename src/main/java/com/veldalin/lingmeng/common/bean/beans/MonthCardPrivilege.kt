/*
 * Describes one month card privilege; every field is nullable and starts null, so callers must
 * handle any field the data never set.
 */
package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

class MonthCardPrivilege : Serializable {

    /**
     * 图标
     */
    var pic : String ?= null

    /**
     * 补领描述
     */
    var description : String ?= null

    /**
     * 弹窗信息
     */
    var popMsg : String ?= null


    /**
     * 一共领了多少松豆
     */
    var gotTotalBeans : Int ?= null

    /**
     * 补领多少次
     */
    var gotRedTotalTimes : Int ?= null


    /**
     * 平均领取的松豆数量
     */
    var averageBeans : Int ?= null


    /**
     * 补领次数
     */
    var leftReGetTimes : Int ?= null

}
