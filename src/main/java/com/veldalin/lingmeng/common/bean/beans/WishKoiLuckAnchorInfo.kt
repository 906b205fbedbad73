/*
 * Serializable pair of WishKoiLuckAnchorItemBean values: one lastLuckyProgram entry and a
 * rankList, both null until set.
 */
package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable
import java.util.ArrayList

data class WishKoiLuckAnchorInfo(
        var lastLuckyProgram: WishKoiLuckAnchorItemBean? = null,
        var rankList: ArrayList<WishKoiLuckAnchorItemBean>? = null
) : Serializable
