/*
 * Holds awarded beans, an award count and the last award time, the time stored as text.
 */
package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

data class SingleAwardAssistant(
        var awardBeans : String ="",
        var awardCnt : Int=0,
        var lastAwardTime : String =""
):Serializable{ }
