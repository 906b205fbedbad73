/*
 * Serializable live entry whose nullable playinfo starts null, so callers must null-check it.
 */
package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

class LiveBean : Serializable {

    var anchorPicId: String = ""
    var playinfo: PlayInfo? = null
    var programId: Int = 0
    var programPoster: String = ""

    var isAppShow: Boolean = false
}
