/*
 * Builds two Retrofit instances and creates service interfaces from them. Both share the base URL,
 * the FastJson converter and the call adapter, but use the regular and the short client. It also
 * tracks subscribers per caller id: bindCaller appends one to its caller's list,
 * removeFromCacheWhenRequestIsCompleted takes one out and drops the list once it is empty, and
 * cancelRelatedRequest cancels and forgets the whole list. Only the cache methods are
 * synchronized.
 */
package com.veldalin.lingmeng.common.basic

import com.veldalin.lingmeng.common.init.CommonInit
import com.veldalin.lingmeng.common.init.PartyLibraryInit
import com.veldalin.lingmeng.common.net.CancelableObservableSubscriber
import com.veldalin.lingmeng.common.net.VeldalinAdapterFactory
import com.veldalin.lingmeng.common.net.converter.FastJsonConverterFactory
import com.veldalin.lingmeng.common.utils.ULog

import retrofit2.Retrofit

/**
 * 请求通用类，基于retrofit进行了封装
 */
object Requests {
    /**
     * Both are assigned in init; resetRetrofit may later replace RETROFIT.
     */
    private lateinit var RETROFIT: Retrofit
    private lateinit var SHORT_RETROFIT: Retrofit
    //缓存请求
    private val requestCache = HashMap<String, MutableList<CancelableObservableSubscriber<*>>>()
    /**
     * Runs on first access to Requests, so CommonInit and PartyLibraryInit must already hold the
     * base URL and clients.
     */
    init {
        RETROFIT = Retrofit.Builder()
            .client(PartyLibraryInit.instance.client)
            .baseUrl(CommonInit.instance.baseUrl)
            .addConverterFactory(FastJsonConverterFactory.create())
            .addCallAdapterFactory(VeldalinAdapterFactory.create())
            .also { ULog.i("RETROFIT 初始化了:${CommonInit.instance.baseUrl}") }
            .build()

        val shortClient = PartyLibraryInit.instance.shortClient
        SHORT_RETROFIT = Retrofit.Builder()
            .client(shortClient)
            .baseUrl(CommonInit.instance.baseUrl)
            .addConverterFactory(FastJsonConverterFactory.create())
            .addCallAdapterFactory(VeldalinAdapterFactory.create())
            .also { ULog.i("RETROFIT 初始化了:${CommonInit.instance.baseUrl}") }
            .build()
    }

    @Synchronized
    fun cancelRelatedRequest(callerId: String) {
        // An unknown id does nothing; otherwise every subscriber is cancelled before the entry
        // goes.
        requestCache[callerId]?.forEach {
            it.cancel()
        }
        requestCache.remove(callerId)
    }

    @Synchronized
    fun removeFromCacheWhenRequestIsCompleted(
        callerId: String,
        subscriber: CancelableObservableSubscriber<*>
    ) {
        requestCache[callerId]?.let {
            val iterator = it.iterator()
            while (iterator.hasNext()) {
                // Matched by equals; only the first match is cancelled and removed.
                if (subscriber == iterator.next()) {
                    subscriber.cancel()
                    iterator.remove()
                    break
                }
            }
            if (it.isEmpty())
            //cache has no any request
                requestCache.remove(callerId)
        }
    }

    @Synchronized
    fun bindCaller(subscriber: CancelableObservableSubscriber<*>) {
        // Subscribers without a requestCaller are not tracked.
        subscriber.requestCaller ?: return
        bindCaller(subscriber.requestCaller!!, subscriber)
    }

    @Synchronized
    fun bindCaller(callerId: String, subscriber: CancelableObservableSubscriber<*>) {
        // The list is created on first bind, so a subscriber bound twice is stored twice.
        val value = requestCache[callerId] ?: mutableListOf()
        value.add(subscriber)
        requestCache[callerId] = value
    }

    /**
     * Replaces only RETROFIT: later create calls use the new URL, createShort keeps the init URL,
     * and services created earlier stay on their old instance.
     */
    fun resetRetrofit(baseUrl: String) {
        RETROFIT = Retrofit.Builder()
            .client(PartyLibraryInit.instance.client)
            .baseUrl(baseUrl)
            .addConverterFactory(FastJsonConverterFactory.create())
            .addCallAdapterFactory(VeldalinAdapterFactory.create())
            .build()
    }

    fun <T> create(targetClass: Class<T>): T {
        return RETROFIT.create(targetClass)
    }

    fun <T> createShort(targetClass: Class<T>): T {
        return SHORT_RETROFIT.create(targetClass)
    }
}
