/*
 * Pairs a list of show awards with treasure details, each defaulting to a new instance.
 */
package com.veldalin.lingmeng.common.bean.beans

data class ThemeRoomTreasure(var showAwardList:ArrayList<ShowAward> = ArrayList(),var treasureVO:TreasureVO = TreasureVO())
