/*
 * Serializable answer record; next defaults to -1, and url is nullable but defaults to empty.
 */
package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

class AnswerBean(
        var answerId: Int = 0,
        var answerMap: Map<String, Int> = mapOf(),
        var next: Int = -1,
        var questionId: Int = 0,
        var url: String? = ""

) : Serializable
