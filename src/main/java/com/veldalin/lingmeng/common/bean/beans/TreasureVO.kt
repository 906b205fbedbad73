/*
 * Data class with the same five fields and defaults as TreasureBox, but without its status
 * constants.
 */
package com.veldalin.lingmeng.common.bean.beans

data class TreasureVO(var awardName: String = "",
                      var awardPic: String = "",
                      var status: String = "",
                      var treasureCode : String = "",
                      var ttl: Long = 0)
