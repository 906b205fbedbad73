package com.veldalin.lingmeng.common.widgets

/**
 * 网页触发的 app 行为：action 为行为名，param 为其参数
 */
class ActionBean {
    var action: String? = null
    var param: HashMap<String, Any>? = null
}
