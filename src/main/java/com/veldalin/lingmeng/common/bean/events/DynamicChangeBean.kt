package com.veldalin.lingmeng.common.bean.events

import java.io.Serializable

/**
 * 动态列表传入详情页面所需参数
 *
 * @property shareNum Long
 * @property commentNum Long
 * @property postId Long
 * @property praiseStatus Boolean
 * @property praiseNum Long
 */
class DynamicChangeBean(
        var shareNum: Long = 0,
        var commentNum: Long = 0,
        var praiseNum: Long = 0,
        var praiseStatus: Boolean,
        val postId: Long) : Serializable {}
