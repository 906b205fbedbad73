/*
 * Holds one anchor's PK entry, covering identity, level, pictures, program, scores and status,
 * with every field defaulting to zero, false or empty.
 */
package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

/**
 * Implements Serializable, so every property added here must also be serializable.
 */
class SingleAnchorPkInfo(
    var anchorId: Long = 0,
    var anchorLevel: Int = 0,
    var creator: Boolean = false,
    var headPic: String = "",
    var nickname: String = "",
    var prePic: String = "",
    var programName: String = "",
    var propScore: Int = 0,
    var score: Int = 0,
    var scoreTime: Long = 0,
    var status: String = "",
    var firstKillScore: Long = 0
) : SwitchPublishBaseData(), Serializable
