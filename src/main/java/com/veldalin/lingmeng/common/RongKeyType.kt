/*
 * Two String keys selecting between the two key variants documented below.
 */
package com.veldalin.lingmeng.common

object RongKeyType {
    /**
     * 缘神环信key
     */
    const val LM="LM"
    /**
     * 神秘环信key
     */
    const val SM="SM"
}
