/*
 * Holds the display settings of a PK, mostly colour and picture strings, plus three counters;
 * every field is nullable, and Serializable lets it be written with Java serialization.
 */
package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

class PKExtra : Serializable {
    var closePic: String? = null
    var drawPic: String? = null
    var nameColour: String? = null
    var pkThreePic: String? = null
    var pkTwoPic: String? = null
    var progressBarColour: String? = null
    var progressCoverColour1: String? = null
    var progressCoverColour2: String? = null
    var progressCoverColour3: String? = null
    var raceCourse: String? = null
    var resultPic: String? = null
    var scoreLabel: String? = null
    var scoreNumColour: String? = null
    var timeColour: String? = null
    var timePic: String? = null
    var timeLable: String? = null
    var timeLableColour: String? = null
    var brLineColour: String? = null

    /**
     * These counters start at 0 rather than null but stay nullable, so deserialized data can still
     * leave them null.
     */
    var zsTimes: Int? = 0
    var zfTimes: Int? = 0
    /**
     * 交战第几轮
     */
    var round: Int? = 0

    /**
     * 积分提示的文案颜色
     */
    var scoreLabelColour: String? = null
    var winPic: String? = null
}
