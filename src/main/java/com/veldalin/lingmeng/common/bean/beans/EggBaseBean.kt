package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

/**
要显示的数量列表
当前版本
当前用户的蛋面额数量

 */
data class EggBaseBean(var barrageList: List<String>? = null,
                       var beans: Long = 0,
                       var countList: List<EggHit> = emptyList(),
                       var rankingUrl: String = "",
                       var ticketList: List<EggTicket> = emptyList(),
    var bwlProcessInfo: BwlProcessInfo?=null  ,//刮刮卡流程
    var ruleUrl: String = ""//砸蛋规则规则
    , var nowVersion: Int = 0//当前版本
):Serializable {
}
