/*
 * Groups a week's gift list with its ranking entries, the current rank entry and a rule URL.
 */
package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

/**
 * Unlike giftList, rankList is non-null and starts as a new empty list for each instance.
 */
data class WeekStarInfo(var giftList: ArrayList<WeekStarGiftInfo>? = null,
                        var rankList: ArrayList<WeekStarItemInfo> = ArrayList(),
                        var rankInfo: WeekStarItemInfo? = null, var hasLastWeek: Boolean = true,
                        var selectedIndex: Int = -1,
                        var ruleUrl: String = "") : Serializable
