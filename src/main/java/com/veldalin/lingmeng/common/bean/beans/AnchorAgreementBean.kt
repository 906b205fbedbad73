package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

/**
 * 主播协议
 */
data class AnchorAgreementBean(
    var agreementCode: String ="",
    var summary: String ="",
    //需要特殊点击展示的部分
    var summaryTouchText: String ="",
    //需要特殊点击跳转的部分，url
    var summaryTouchUrl: String ="",
    var title: String =""
) : Serializable {
}
