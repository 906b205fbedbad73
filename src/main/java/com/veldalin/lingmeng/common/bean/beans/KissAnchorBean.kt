/*
 * Serializable plain class, not a data class, so equals compares identity; all fields have
 * defaults.
 */
package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

class KissAnchorBean(var adPic: String = "", var kissAnchorPic: String = "", var showKissAnchor: Boolean = false, var giftId: Int = 0,
                     var count: Int = 0) : Serializable {
}
