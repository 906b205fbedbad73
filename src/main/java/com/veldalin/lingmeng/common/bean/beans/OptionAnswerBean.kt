/*
 * Serializable answer option for a quiz question; -1 in either state field means undecided, and
 * the two flags control mark display and clickability.
 */
package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

/**
 * body is nullable but defaults to an empty string.
 */
class OptionAnswerBean(var answerId: Int = 0, var body: String? = "") : Serializable {
    var index: String = "A."//答案序号
    var answerState: Int = -1// &-- 本次出题答错的选项 1 -- 本次出题正确的选项 -1 -- 未选择的选项
    var resultState: Int = -1// --最终(全局)答对的选项 1 -- 最终(全局)答错的选项 -1 -- 未确定的选项
    var totalUserCount: Int = 0
    var userCount: Int = 0
    var answerEnd: Boolean = false//选项是否是结束状态，用来控制对号/错号的展示和隐藏
    var optionUnable: Boolean = false//选项不可点击
}
