/*
 * Rating question for a message id, with answer options and selection state.
 */
package com.veldalin.lingmeng.common.bean.beans.message

class RatingBean {
    var msgId: Int = 0
    var evalType: String = ""
    var question: String = ""
    var options: List<String> = mutableListOf()
    /**
     * Starts at -1, which matches no index in options.
     */
    var selectPosition = -1
    var result: String = ""
}
