/*
 * Serializable red packet box state, where boxStatus is compared against the three companion
 * string constants.
 */
package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

/**
 * 红包宝箱信息
 * */
data class RedBoxInfo(
    var boxStatus: String = "",//宝箱状态 CanReceive：可领取 CountDown：倒计时中 AllReceived：全部已领取
    var needSaveFinish: Boolean = false,//是否需要保存结束状态
    var seconds: Int = 0,//距离下次可领取的秒数
    var taskCode:String = ""//任务标识码
) : Serializable {
    /**
     * These are the expected boxStatus values; the empty default matches none of them.
     */
    companion object {
        const val CAN_RECEIVE = "CanReceive"
        const val COUNT_DOWN = "CountDown"
        const val ALL_RECEIVED = "AllReceived"
    }
}
