package com.veldalin.lingmeng.common.net

import com.veldalin.lingmeng.common.basic.RequestCaller
import com.veldalin.lingmeng.common.basic.Requests
import com.veldalin.lingmeng.common.suger.FunctionsAndActions
import io.reactivex.FlowableSubscriber
import io.reactivex.MaybeObserver
import io.reactivex.Observer
import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposable
import org.reactivestreams.Subscription

/**
 * Receives one request's result for a RequestCaller: the data goes to the success consumer, a
 * failure to the one set with ifError; the final call runs after either. While it runs, the
 * request is kept under the caller's id, so the caller can cancel it.
 */
class CancelableObservableSubscriber<T> private constructor(
    private val caller: RequestCaller?,
    private val whenSuccess: FunctionsAndActions.Consumer<T>
) : Observer<T>, SingleObserver<T>, MaybeObserver<T>, FlowableSubscriber<T> {

    /**
     * The caller's id, under which Requests keeps this request.
     */
    val requestCaller: String? = caller?.getRequestCallerId()

    /**
     * Server codes the caller handles itself, without the default prompts.
     */
    var specifiedCodes: IntArray = intArrayOf()
        private set

    private var whenError: FunctionsAndActions.Consumer<Throwable>? = null
    private var finalCall: FunctionsAndActions.Action? = null
    private var disposable: Disposable? = null
    private var subscription: Subscription? = null
    private var finished = false

    fun ifError(consumer: FunctionsAndActions.Consumer<Throwable>): CancelableObservableSubscriber<T> {
        whenError = consumer
        return this
    }

    fun withFinalCall(action: FunctionsAndActions.Action): CancelableObservableSubscriber<T> {
        finalCall = action
        return this
    }

    fun withSpecifiedCodes(vararg codes: Int): CancelableObservableSubscriber<T> {
        specifiedCodes = codes
        return this
    }

    fun cancel() {
        disposable?.dispose()
        subscription?.cancel()
    }

    override fun onSubscribe(d: Disposable) {
        disposable = d
        Requests.bindCaller(this)
    }

    override fun onSubscribe(s: Subscription) {
        subscription = s
        Requests.bindCaller(this)
        s.request(Long.MAX_VALUE)
    }

    override fun onNext(t: T) {
        whenSuccess.consume(t)
    }

    override fun onSuccess(t: T) {
        whenSuccess.consume(t)
        finish()
    }

    override fun onError(e: Throwable) {
        e.printStackTrace()
        whenError?.consume(e)
        finish()
    }

    override fun onComplete() {
        finish()
    }

    private fun finish() {
        if (finished) return
        finished = true
        finalCall?.run()
        caller?.onRequestFinished(this)
    }

    companion object {
        @JvmStatic
        fun <T> create(caller: RequestCaller?, whenSuccess: FunctionsAndActions.Consumer<T>): CancelableObservableSubscriber<T> =
            CancelableObservableSubscriber(caller, whenSuccess)
    }
}
