/*
 * Serializable data class pairing an award name with its picture string, both empty by default.
 */
package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

data class ShowAward(
        var awardName:String = "",
        var awardPic:String = ""
):Serializable
