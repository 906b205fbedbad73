package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

/**
 * 默认列表封装
 * @param list  数据列表
 * @param hasMore 是否还有更多
 */
open class BaseOffsetBean<T>(
        var hasMore: Boolean = false,
        var list: ArrayList<T> = arrayListOf()
) : Serializable
