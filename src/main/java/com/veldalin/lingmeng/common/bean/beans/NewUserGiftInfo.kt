/*
 * Describes one gift award by its count, picture and name; any of them may be null.
 */
package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

data class NewUserGiftInfo(
        var count: Int? = null,
        var pic: String? = null,
        var awardName: String? = null
) : Serializable
