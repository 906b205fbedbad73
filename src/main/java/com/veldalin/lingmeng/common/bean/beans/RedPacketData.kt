/*
 * Mutable red packet countdown and id, both starting at -1 until assigned.
 */
package com.veldalin.lingmeng.common.bean.beans

class RedPacketData {
    /**
     *红包剩余时间
     */
    var redPacketCountdown = -1
    /***
     * 红包id
     */
    var redPacketId = -1
}
