package com.veldalin.lingmeng.common.bean.beans

/**
 * 创建 PK 页：进行中的 PK（没有时为空）和可选时长
 */
class CreatePKInfoBean {
    var roomPkInfo: PKInfoBean? = null
    var optionTime: List<Int>? = null//可选时长，分钟
    var defaultTime: String = ""
    var pkRuleUrl: String? = null//PK 规则页
}
