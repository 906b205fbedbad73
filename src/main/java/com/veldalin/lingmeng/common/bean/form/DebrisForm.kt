package com.veldalin.lingmeng.common.bean.form

/**
 * 零散接口共用的表单，只填各自用到的字段
 */
class DebrisForm(
    var programId: Int? = null,
    var offset: Int? = null,
    var userId: String? = null,
    var isRebate: String? = null,
    var control: String? = null,
    var optFlag: String? = null,
    var name: String? = null,
    var idCard: String? = null
) : SessionForm()
