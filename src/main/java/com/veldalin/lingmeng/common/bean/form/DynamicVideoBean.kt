/*
 * One page of short videos; list starts as an empty ArrayList and extDataJson as null until
 * filled.
 */
package com.veldalin.lingmeng.common.bean.form

import com.veldalin.lingmeng.common.bean.beans.tables.SingleDynamicVideo

/**
 * 短视频列表的一页：hasMore 为 BusiConstant.BooleanType 的 True/False；extDataJson 为下一页的游标
 */
class DynamicVideoBean {
    var hasMore: String = ""
    var extDataJson: String? = null
    var list: ArrayList<SingleDynamicVideo> = arrayListOf()
}
