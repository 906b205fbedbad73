package com.veldalin.lingmeng.common.bean.form

/**
 *
 * 贵宾列表使用
 */
data class PkVipViewerForm(var programId: String,
                           var pkId: String,
                           //分页偏移量 从0开始
                           val offset: Int,
                           //默认20条
                           var limit: Int = 20)
