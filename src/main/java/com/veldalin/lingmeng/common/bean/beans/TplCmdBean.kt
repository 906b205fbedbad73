package com.veldalin.lingmeng.common.bean.beans

import com.veldalin.lingmeng.common.bean.TplBean

/**
 * 内容模板 带cmd的
 */
class TplCmdBean(
    var cmd: String = "",
    var content: TplBean? = null
)
