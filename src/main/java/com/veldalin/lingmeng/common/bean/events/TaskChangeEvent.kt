/*
 * Serializable event with an Int type; the companion defines NEW_USER as 1 and OTHER as 2, but any
 * Int is accepted.
 */
package com.veldalin.lingmeng.common.bean.events

import java.io.Serializable

class TaskChangeEvent(val type: Int) : Serializable {
    companion object {
        const val NEW_USER = 1
        const val OTHER = 2
    }
}
