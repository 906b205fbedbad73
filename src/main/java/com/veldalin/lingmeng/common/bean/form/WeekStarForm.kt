/*
 * Serializable data class of weekly star ranking query options, all null by default. A null
 * rankType queries every board, and a null needGiftList asks for no gift list.
 */
package com.veldalin.lingmeng.common.bean.form

import java.io.Serializable

data class WeekStarForm(
        var programId: Int? = null,
        var thisWeek: String? = null,
        var rankType: String? = null,   //周星榜enum PopularRankTypeEnum  去掉魅力时，前端这个字段没传，表示查询全部榜单
        var needGiftList: String? = null,   //周星榜enum WeekStarGiftTypeEnum  是否需要礼物列表,null：都不需要，1所有，2档期，3流星, 4星辰（暂未实现）
        var giftId: Long? = null
) : Serializable
