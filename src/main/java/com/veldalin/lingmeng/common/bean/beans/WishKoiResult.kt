/*
 * Holds one wish-pool response: a list of awards, three separate WishKoiInfo entries, and counts
 * for the pool.
 */
package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

/**
 * Every property has a default, so the class can be built with no arguments. Java serialization of
 * it also needs WishKoiInfo to be Serializable.
 */
data class WishKoiResult(
        var awardList: ArrayList<WishKoiInfo>? = null,
        var bottomInfo: WishKoiInfo? = null,
        var koiInfo: WishKoiInfo? = null,
        var wishingInfo: WishKoiInfo? = null,
        var wishingPoolUserCarpCount: String? = null,
        var wishingPoolShow: String? = null,
        var wishingPoolId: Int = 0,
        var wishingPoolMyCount: Int = 0
) : Serializable
