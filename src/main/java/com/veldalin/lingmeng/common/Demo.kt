/*
 * Rounds a fixed double up with ceil and prints it as text, so 4.976851851851852 prints 5.
 */
package com.veldalin.lingmeng.common

fun main() {
    val b = 4.976851851851852
    val s = Math.ceil(b).toInt().toString()
    println(s)
}
