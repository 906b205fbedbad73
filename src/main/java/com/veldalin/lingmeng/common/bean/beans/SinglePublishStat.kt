package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

/**
 * 主播结束直播统计
 */
data class SinglePublishStat(
        /**本场观看用户数*/
        var watchUsers: Int = 0,
        /**本场总收入*/
        var totalBeans: Long = 0,
        /**本场送礼用户*/
        var sendGiftUsers: Int = 0,
        /**本场新增粉丝*/
        var followUsers: Int = 0,
        //最高热度
        var maxHotValue: String=""
):Serializable
