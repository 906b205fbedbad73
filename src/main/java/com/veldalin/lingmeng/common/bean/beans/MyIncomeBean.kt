/*
 * Holds serializable bean-income totals plus a mutable list of per-package incomes, each
 * defaulting to zero or empty.
 */
package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable
import java.util.ArrayList

data class MyIncomeBean (
        var totalBeans:Long = 0, //历史总收益(萌豆)
        var lastBeans:Long = 0 , //昨日总收益(萌豆)
        var weekBeans:Long = 0, //本周总收益(萌豆)
        var monthBeans:Long = 0, // 本月总收益(萌豆)
        var incomeList:MutableList<SingleIncome> = ArrayList() //套餐收益
):Serializable
