package com.veldalin.lingmeng.common.bean.beans

/**
 *   描述　:守护开通事件
 */
class OpenGuardEvent(val months: Int = 1, var nickname: String = "", var userId: Int = 0, var headPic: String = "")
