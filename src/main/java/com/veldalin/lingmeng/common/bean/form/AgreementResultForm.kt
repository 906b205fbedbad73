package com.veldalin.lingmeng.common.bean.form

import java.io.Serializable

/**
 * 用户对协议的处理结果
 */
class AgreementResultForm(
        var result: String = "",
        var agreementCode: String = ""
) : Serializable
