package com.veldalin.lingmeng.common.bean.form

/**
 * 发送弹幕：royalLevel 0 为普通弹幕，>0 为贵族弹幕
 */
class DanmuForm(
    var programId: Int,
    var content: String,
    var royalLevel: Int = 0,
    var acceptProgramId: Int? = null
) : SessionForm()
