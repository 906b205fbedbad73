/*
 * Lets Retrofit service methods return RxJava types whose calls are subscribed on the io
 * scheduler, by handing each lookup to RxJava's own call adapter factory.
 */
package com.veldalin.lingmeng.common.net

import io.reactivex.schedulers.Schedulers
import retrofit2.CallAdapter
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import java.lang.reflect.Type

/**
 * The services' calls as RxJava streams that run on the io threads.
 */
class VeldalinAdapterFactory private constructor() : CallAdapter.Factory() {

    private val rxFactory = RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io())

    /**
     * Returns null for return types RxJava can't adapt, so Retrofit asks its next factory.
     */
    override fun get(returnType: Type, annotations: Array<Annotation>, retrofit: Retrofit): CallAdapter<*, *>? =
        rxFactory.get(returnType, annotations, retrofit)

    companion object {
        @JvmStatic
        fun create() = VeldalinAdapterFactory()
    }
}
