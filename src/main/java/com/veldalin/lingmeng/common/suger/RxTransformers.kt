package com.veldalin.lingmeng.common.suger

import io.reactivex.Flowable
import io.reactivex.FlowableTransformer
import io.reactivex.Maybe
import io.reactivex.MaybeTransformer
import io.reactivex.Observable
import io.reactivex.ObservableTransformer
import io.reactivex.Scheduler
import io.reactivex.Single
import io.reactivex.SingleTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.reactivestreams.Publisher

/**
 * Subscribes to the upstream on [work] and hands its results on to [result].
 */
open class SchedulerTransformer<T>(private val work: Scheduler, private val result: Scheduler) : ObservableTransformer<T, T>,
    FlowableTransformer<T, T>, SingleTransformer<T, T>, MaybeTransformer<T, T> {

    override fun apply(upstream: Observable<T>): Observable<T> =
        upstream.subscribeOn(work).observeOn(result)

    override fun apply(upstream: Flowable<T>): Publisher<T> =
        upstream.subscribeOn(work).observeOn(result)

    override fun apply(upstream: Single<T>): Single<T> =
        upstream.subscribeOn(work).observeOn(result)

    override fun apply(upstream: Maybe<T>): Maybe<T> =
        upstream.subscribeOn(work).observeOn(result)
}

/**
 * Requests and other blocking work on the io threads, results on the main thread.
 */
class RunOnMainSchedulerTransformer<T> : SchedulerTransformer<T>(Schedulers.io(), AndroidSchedulers.mainThread())

class DefaultRxTransformer<T> : SchedulerTransformer<T>(Schedulers.io(), AndroidSchedulers.mainThread())

/**
 * Work and results on the computation threads.
 */
class RunOnComputationSchedulerTransformer<T> : SchedulerTransformer<T>(Schedulers.computation(), Schedulers.computation())
