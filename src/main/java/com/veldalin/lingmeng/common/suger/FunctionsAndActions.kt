package com.veldalin.lingmeng.common.suger

/**
 * The callbacks of a request subscriber (CancelableObservableSubscriber).
 */
object FunctionsAndActions {

    fun interface Consumer<T> {
        fun consume(t: T)
    }

    fun interface Action {
        fun run()
    }
}
