/*
 * Mutable achievement entry; defaulted fields allow construction with no arguments.
 */
package com.veldalin.lingmeng.common.bean.beans

data class AchievementItem(var name: String = "", var pic: String = "", var showFirst: Boolean = false, var taskCode: String = "")
