/*
 * Serializable record of a box code, the next box's code and progress, the received count and a
 * task-finished flag.
 */
package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

class TreasureBoxEvent : Serializable {
    /**
     * 宝箱code
     */
    var treasureCode = ""
    /**
     * 下一个宝箱code
     */
    var nextTreasureCode = ""

    /**
     * 下一个宝箱任务完成度
     */
    var nextTreasureTtl = 0L
    /**
     * 已领取宝箱个数
     */
    var receiveNum = 0
    /**
     * 任务完成
     */
    var taskFinished = false
}
