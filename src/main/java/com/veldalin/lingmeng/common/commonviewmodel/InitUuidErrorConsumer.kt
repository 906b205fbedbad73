/*
 * RxJava error consumer: prints a non-null throwable's stack trace and otherwise does nothing.
 */
package com.veldalin.lingmeng.common.commonviewmodel

import io.reactivex.functions.Consumer

object InitUuidErrorConsumer : Consumer<Throwable> {
        override fun accept(t: Throwable?) {
            t?.printStackTrace()
        }
    }
