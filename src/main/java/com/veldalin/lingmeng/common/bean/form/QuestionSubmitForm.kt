/*
 * Holds one submitted quiz answer. The constructor sets only the question and answer IDs, so the
 * timing fields and scheduleId stay zero until the caller assigns them.
 */
package com.veldalin.lingmeng.common.bean.form

/**
 * 答案提交类
 *
 */
class QuestionSubmitForm : SessionForm {
    //问题id
    var questionId: Int = 0
    //选择答案id
    var answerId: Int = 0
    //当前问题序号
    var currentIndex: Int = 0
    var cost: Long = 0L
    //翻牌时间
    var seeQuestionTime = 0L
    //提交答题时间
    var postAnswerTime = 0L
    //题目推送过来的时间
    var pushQuestionTime = 0L
    //答题日程id
    var scheduleId: Int = 0

    public constructor(questionId: Int, answerId: Int) : super() {
        this.questionId = questionId
        this.answerId = answerId
    }
}
