/*
 * Function object whose invoke has an empty body, so calling it has no effect.
 */
package com.veldalin.lingmeng.chat.fragments

internal object PrivateFirstRechargeAttentionAction : (() -> Unit) {
    override fun invoke() {

    }
}
