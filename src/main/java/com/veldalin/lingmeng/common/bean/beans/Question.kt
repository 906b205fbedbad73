/*
 * Serializable quiz question whose constructor fields carry numbering, countdown, timestamps and
 * options, while body flags track answering. Companion codes are mutable vars shared by all
 * instances, except the read-only NORMAL.
 */
package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

//问题数据已经答案数据
class Question(
    //题号
    var questionCount: Int = 0,
    var current: Int = 0,
    //倒计时
    var countDownSeconds: Int = 0,
    var pushQuestionTime: Long = 0,
    var seeQuestionTime: Long = 0,
    var scheduleId:Int = 0,
    var question: LiveQuestionBean? = null,
    var optionAnswers: ArrayList<OptionAnswerBean> = ArrayList()) : Serializable {
    companion object {
        var SINGLE = "SINGLE"
        //单选
        var SELECTED = 1
        //查看模式
        var LOOKMODE = 2
        //正确
        var CORRECT = 3
        //错误
        var ERROR = 4
        //未选择
        var NO_SELECTED = 5
        //超时
        var TIMEOUT = 6

        val NORMAL = 0
    }

    /**
     * These body flags start at the same defaults on every instance, and questionResult's -1
     * matches none of the companion codes.
     */
    var hasAnswer = false
    //复活提示
    var noticeResurgence = false
    //此题的状态 错误 正常
    var questionResult = -1
    //是否需要计时器
    var needClock = true
    //是否回答问题
    var isAnswer:Boolean? = false
}
