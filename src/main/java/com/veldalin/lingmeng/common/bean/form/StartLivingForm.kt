package com.veldalin.lingmeng.common.bean.form

/**
 *
开启直播
 */
class StartLivingForm(
        // 开播的节目编号
        var programId:Long
        )
    :SessionForm()
{
}
