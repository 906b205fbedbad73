/*
 * RxJava Action whose run body is empty, so invoking it has no effect.
 */
package com.veldalin.lingmeng.common.commonviewmodel

import io.reactivex.functions.Action

object InitUuidAction : Action {
    override fun run() {
    }
}
