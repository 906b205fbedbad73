/*
 * Live-start push event with programId, playUrl and optional playInfo.
 */
package com.veldalin.lingmeng.common.bean.beans

import com.alibaba.fastjson.annotation.JSONField

/**
 *   描述　: 开播后的推送事件
 */

class OpenShowEvent(var programId :Int = 0,
                    var playUrl :String = "",
                    var playInfo: PlayInfo? = null) {
    /**
     * Pins the fastjson key to isPcLive instead of using getter-derived naming; false when absent.
     */
    @JSONField(name = "isPcLive")
    var isPcLive: Boolean = false
}
