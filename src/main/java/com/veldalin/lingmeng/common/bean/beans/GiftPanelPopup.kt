package com.veldalin.lingmeng.common.bean.beans

/**
 *礼物弹窗信息
 */
data class GiftPanelPopup(
        var adCode: String = "",
        var adTitle: String = "",
        var extJsonCfg: String = ""

)
