package com.veldalin.lingmeng.common.bean.form

/**
 * 发起 PK：pkType 参与的房间数；对方房间 id 用逗号隔开（toProgramId 或 participants）
 */
class CreatePkForm(
    var pkType: Int = 2,
    var seconds: Int? = null,
    var toProgramId: String? = null,
    var duration: Int? = null,
    var participants: String? = null
) : SessionForm()
