package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

/**
 * PK 中的一方主播
 */
class PKUser : ProgramAnchor(), Serializable {
    var nickname: String? = null
    var headPic: String = ""
    var anchorLevel: Int = 0
    var creator: Boolean = false//是否发起方
    var status: String = ""//BusiConstant.ConnectMicroOperate
    var giftPic: String? = null
    var score: Long? = null
    var scoreRatio: Float? = null//score 占总分的比例

    /**
     * The fields a PK row shows, without the ratio worked out from them: equal strings mean a
     * refresh changes nothing on screen.
     */
    fun toStringNoPrevious(): String =
        "PKUser(programId=$programId, nickname=$nickname, headPic=$headPic, anchorLevel=$anchorLevel, " +
                "status=$status, giftPic=$giftPic, score=$score)"
}
