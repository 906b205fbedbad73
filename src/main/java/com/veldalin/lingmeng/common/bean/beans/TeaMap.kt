/*
 * Mutable holder for live question state; most numeric fields are nullable yet start at zero, and
 * optionAnswers starts as an empty list.
 */
package com.veldalin.lingmeng.common.bean.beans

import java.util.ArrayList

class TeaMap {

    // 在线人数
    var aliveCount: Int = 0

    var question: LiveQuestionBean? = null

    var questionStatus: String? = null

    var questionCount: Int? = 0

    var current: Int? = 0

    var optionAnswers: ArrayList<OptionAnswerBean>? = arrayListOf()
    // 题目剩余时间
    var countDownSeconds: Int? = 0

    var pushQuestionTime: Long? = 0

    var seeQuestionTime: Long? = 0

    var scheduleId: Int? = 0

    var teaStatus: String? = null


    /**
     * Non-nullable Long, unlike the nullable time fields above.
     */
    var totalMillSeconds = 0L

    var teaDayProgram = false
}
