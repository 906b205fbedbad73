/*
 * Serializable recommendation for an anchor's program, with nickname, head picture and optional
 * play info.
 */
package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

class RecommendInfo:Serializable {
    /** 主播uid */
    var anchorId:Int = 0

    var defaultPlaySeconds:Int = 8
    var headPic: String = ""
    var programId: Int = 0
    var nickname: String = ""
    /**
     * Nullable, so readers must handle absent play info.
     */
    var playInfo:PlayInfo? = null
    var bodyTagContentTpl:String = ""

}
