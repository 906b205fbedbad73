/*
 * Groups header data for a weekly ranking: gift and rank item lists, carousel entries, rank text
 * and two timing values.
 */
package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

/**
 * All fields except the two flags are nullable and default to null.
 */
data class WeekStarHeadInfo(
    var ttl: Long? = null,
    var showTtl: Long? = null,
    var giftList: ArrayList<WeekStartHeadItemInfo>? = null,
    var rankList: ArrayList<WeekStartHeadItemInfo>? = null,
    var upperCarouselInfo: ArrayList<UserEnterRoomTitle>? = null,
    var rankInfo: String? = null,
    var isThisWeek: Boolean = false,
    var isShow: Boolean = false
) : Serializable
