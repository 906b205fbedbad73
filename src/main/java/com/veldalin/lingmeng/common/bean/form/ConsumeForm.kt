package com.veldalin.lingmeng.common.bean.form

/**
 * 消费（送礼等）：count 数量，giftId 礼物
 */
open class ConsumeForm(
    var programId: Int,
    var count: Int = -1,
    var giftId: Int = -1
) : SessionForm()
