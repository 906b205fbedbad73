package com.veldalin.lingmeng.common.bean.form

/**
 * 直播间礼物赠送表单
 */
class LiveGiftForm(
        var programId: Int? = null
) : SessionForm()
