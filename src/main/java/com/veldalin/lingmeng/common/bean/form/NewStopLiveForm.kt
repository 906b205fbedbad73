package com.veldalin.lingmeng.common.bean.form

/**
 * 结束直播表单
 */
class NewStopLiveForm(var programId: Long) : SessionForm()
