/*
 * Parameters for starting a show quiz; QuestionAnswerForm inherits programId and scheduleId
 * through this constructor.
 */
package com.veldalin.lingmeng.common.bean.form

/**
 *  开始秀场答题
 */
open class QuestionStartForm : SessionForm {
    var programId: Int
    var scheduleId: Int? = null

    constructor(programId: Int, scheduleId: Int? = null) : super() {
        this.programId = programId
        this.scheduleId = scheduleId
    }
}
