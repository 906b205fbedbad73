package com.veldalin.lingmeng.common.bean.form

/**
 * 回答秀场答题
 */
class QuestionAnswerForm(var questionId: Int, programId: Int, scheduleId: Int? = null) :
        QuestionStartForm(programId, scheduleId) {
}
