package com.veldalin.lingmeng.common.bean.beans

/**
 *
 *@Description: 申请主播信息
 */
class ApplyAuthor(
        var status: String = ""
)
