/*
 * Holds an answer outcome: relive and result flags, plus cost and total milliseconds, both -1 by
 * default; unlike its neighbours it is not Serializable.
 */
package com.veldalin.lingmeng.common.bean.beans

class SaveAnswerBean(var relive: Boolean = false,
                     var result: Boolean = false,
                     var costMillSeconds: Long = -1,
                     var totalMillSeconds: Long = -1
)
