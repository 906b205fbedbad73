package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

/**
 * 行星爆出的消息
 */
class PlanetMessageBean :Serializable{
    /**
     * 是否为当前播放
     */
    var local:Boolean = false
    /**
     * 群的直播id
     */
    var programId = 0L
    /**
     * 直播间名称
     */
    var programName = ""
    /**
     * 滚动文案
     */
    var broadcastText = ""

    /**
     * 订阅的直播文案.  当命中订阅的直播时，有文案
     */
    var localText = ""

}
