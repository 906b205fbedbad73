package com.veldalin.lingmeng.common.bean.beans

/**
 * Description:直播结束信息
 */

class StopBean(
        var liveMinutes: Int = 0,
        var presentBeans: Int = 0,
        var watchUsers: Int = 0,
        var totalBeans: Long = 0,
        var sendGiftUsers: Int = 0,
        var followUsers: Int = 0,
        var maxHotValue: String = "")
