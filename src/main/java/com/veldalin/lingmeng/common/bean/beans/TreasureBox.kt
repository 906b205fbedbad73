/*
 * Data class for one treasure box's award name, picture, status, code and ttl, each defaulting to
 * an empty string or zero.
 */
package com.veldalin.lingmeng.common.bean.beans

data class TreasureBox(var awardName: String = "",
                       var awardPic: String = "",
                       var status: String = "",
                       var treasureCode: String = "",
                       var ttl: Long = 0){

    /**
     * String constants for the not-finished, not-received and received states.
     */
    companion object{
        /**
         * 未完成
         */
        const val NotFinish = "NotFinish"

        /**
         * 未领取
         */
        const val NotReceive = "NotReceive"
        /**
         * 已领取
         */
        const val Received = "Received"
    }
}
