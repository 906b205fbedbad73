package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

/**
 * 主播签署协议弹框
 */
data class AgreementData(
    var agreementCode: String="",
    var sign: Boolean =false,
    var agreenebtId: Int? = null,
    var contentValue: String?=null,
    var title: String?=null
) : Serializable {
}
