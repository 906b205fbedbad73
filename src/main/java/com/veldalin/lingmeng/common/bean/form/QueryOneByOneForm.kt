package com.veldalin.lingmeng.common.bean.form

import java.io.Serializable

/**
 * 主播一对一接口参数
 */
class QueryOneByOneForm(
    // 类型
    // 搜索类型，all为全部搜索，head为头部搜索，PayProvisionsEnum 的枚举值
    var type: String = ""
) : Serializable
