/*
 * Holds one award's text, reminder and picture, each defaulting to empty.
 */
package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

data class SingleAward(
        var award : String="",
        var awardRemind : String="",
        var pic : String=""
):Serializable
