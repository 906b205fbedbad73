package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

/**
 *  描述：收到问答题即将开始的通知
 *
 */
class QuestionStartBean(
    var scheduleId: Int = 0,
    //倒计时多少秒，和秒表保存联动
    var countDownSeconds: Int = 0,
    var answerCount: Int = 0,
    var startingSeconds: Int = 0,
    var awardNumLimit: Int = 0
) :Serializable
