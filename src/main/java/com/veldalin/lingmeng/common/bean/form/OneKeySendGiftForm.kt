package com.veldalin.lingmeng.common.bean.form

/**
 * 一键礼物
 */
class OneKeySendGiftForm(
        var level: Int,
        var programId: Int,
        var gifts: String,
        //格式， wx-3,wn-10
        var passLevel: String
)
