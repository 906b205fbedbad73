/*
 * Groups award logs, shown awards, treasure boxes and a received count; the lists default to
 * empty.
 */
package com.veldalin.lingmeng.common.bean.beans

data class TreasureBoxInfo(var awardLogList:List<String> = listOf(),
var showAwardList :List<ShowAward> = listOf(),
var treasureList :List<TreasureBox> = listOf(),
var receiveNum :Int = 0)
