/*
 * Mutable holder for a program's name, id and current second, plus beans and action that default
 * to null.
 */
package com.veldalin.lingmeng.common.bean.beans

class TreasureBoxBean(var programName: String = "",//节目名称
                   var programId: Int = 0,//节目id
                   var seconds: Int = 0,//当前时间点,
                      var beans: Long? =null,
                      var action: String? =null)
