package com.veldalin.lingmeng.common.bean.form

/**
 *
 * 通行证排行榜 表单
 */
data class QueryPassRankForm(
        //顶部固定传入 TODAY即可
        var dateType: String = "",
        //分页偏移量 从0开始
        var offset: Int = 0

)
