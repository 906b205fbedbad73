/*
 * Holds a bean count as one mutable field that defaults to zero.
 */
package com.veldalin.lingmeng.common.bean.beans

data class SendResult(
        var beans: Long = 0
)
