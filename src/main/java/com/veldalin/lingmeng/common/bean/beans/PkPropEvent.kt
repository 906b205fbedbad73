package com.veldalin.lingmeng.common.bean.beans

/**
 * pk房道具 盲盒
 */
data class PkPropEvent(
    //贡献榜 当前派对ID
    var programIds: List<Int> = listOf()
    , var propInfo: PkPropInfo? = null
)
