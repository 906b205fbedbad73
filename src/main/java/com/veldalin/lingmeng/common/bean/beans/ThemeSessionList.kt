/*
 * Groups theme programs with show time and show type strings, empty by default.
 */
package com.veldalin.lingmeng.common.bean.beans

data class ThemeSessionList(var programList: List<ThemeProgram> = listOf(), var showTime: String = "", var showType: String = "")
