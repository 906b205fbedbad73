/*
 * Ties network requests to an owner id. Subscribers made here carry this caller, and Requests
 * groups them under getRequestCallerId, so the owner can cancel all of them at once or drop one
 * when it finishes.
 */
package com.veldalin.lingmeng.common.basic

import com.veldalin.lingmeng.common.net.CancelableObservableSubscriber
import com.veldalin.lingmeng.common.suger.FunctionsAndActions

interface RequestCaller {
    /**
     * 判断一个请求的归属
     */
    fun getRequestCallerId(): String

    /**
     * 取消该归属下的全部请求
     */
    fun cancelAllRequest() {
        Requests.cancelRelatedRequest(getRequestCallerId())
    }

    /**
     * 当网络请求完成，应该将其从缓存里面排除掉
     */
    fun onRequestFinished(observableSubscriber: CancelableObservableSubscriber<*>) {
        Requests.removeFromCacheWhenRequestIsCompleted(getRequestCallerId(), observableSubscriber)
    }

    /**
     * Wraps the lambda in a Consumer and uses the same factory as the Consumer overload; by
     * default nothing is done on success.
     */
    fun <T> makeSubscriber(whenSuccess: (T) -> Unit = {}): CancelableObservableSubscriber<T> {
        return CancelableObservableSubscriber.create(this, FunctionsAndActions.Consumer<T> {
            whenSuccess(it)
        })
    }

    fun <T> makeSubscriber(whenSuccess: FunctionsAndActions.Consumer<T>): CancelableObservableSubscriber<T> {
        return CancelableObservableSubscriber.create(this, whenSuccess)
    }
}
