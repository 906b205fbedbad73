/*
 * Keeps a registry of objects whose methods carry EventSubscriber and feeds them events taken from
 * EventMessageCache. cacheHandler wraps each annotated method once, adds the handler object to
 * that wrapper's handler set, and indexes the wrapper by the event class it accepts; unCached
 * takes the handler out of those sets again. start launches a thread that subscribes to a Flowable
 * which repeatedly fetches the earliest message. Each message goes to every handler of every
 * wrapper indexed under its messageType, and the wrapper makes each reflective call on the main or
 * computation scheduler. Access to the shared maps is serialized by locking the companion object.
 */
package com.veldalin.lingmeng.lmcore.basic.events

import com.veldalin.lingmeng.common.suger.RunOnComputationSchedulerTransformer
import com.veldalin.lingmeng.common.suger.RunOnMainSchedulerTransformer
import com.veldalin.lingmeng.common.utils.ULog
import com.veldalin.lingmeng.common.utils.reflect.ReflectUtil
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.FlowableSubscriber
import io.reactivex.Observable
import org.reactivestreams.Subscription
import java.lang.reflect.Method
import kotlin.concurrent.thread

internal class HandlerCache {

    companion object Cache {

        fun cacheHandler(handler: Any) {
            val classInfo = ReflectUtil.getClassInfo(handler)
            val eventMethods = classInfo.allMethods.filter { it.isAnnotationPresent(EventSubscriber::class.java) }
            // An existing wrapper is looked up by its Method before a new one is made, so two
            // handler objects of the same class share one wrapper and its handler set, and one
            // event reaches both.
            synchronized(Cache) { eventMethods.forEach { method ->
                val hm = HANDLERS_CACHED_BY_METHOD.keys.firstOrNull { it.method == method }
                        ?: HandlerMethodWrapper(method)
                val mwh = HANDLERS_CACHED_BY_METHOD[hm] ?: MethodWithHandlers(hm)
                HANDLERS_CACHED_BY_METHOD[hm] = mwh
                //找出可以响应的对象
                val type = hm.eventType
                // Methods are indexed by eventType rather than by the raw parameter type, so a
                // method taking a primitive is found under the class HandlerMethodWrapper chose
                // for it.
                val methodSet = METHODS_BY_PARAM_TYPE[type] ?: hashSetOf()
                methodSet.add(hm)
                mwh.addHandler(handler)
                METHODS_BY_PARAM_TYPE[type] = methodSet
                // A sticky event already cached for this type is delivered at once, to the
                // new handler only.
                EventMessageCache.STICKY_EVENTS[type]?.let {
                    hm.invoke(handler, it.data)
                }
            } }
        }

        fun unCached(handler: Any) {
            val classInfo = ReflectUtil.getClassInfo(handler)
            // Only the handler is removed; the wrapper stays in both maps, so later events of that
            // type still reach its now smaller handler set.
            synchronized(Cache) { classInfo.allMethods.filter { it.isAnnotationPresent(EventSubscriber::class.java) }.forEach { method ->
                HANDLERS_CACHED_BY_METHOD.keys.forEach { hmw ->
                    if (hmw.method == method) {
                        HANDLERS_CACHED_BY_METHOD[hmw]?.apply {
                            removeHandler(handler)
                        }
                    }
                }
            } }

        }

        /**
         * 开始自动运行,向响应handler分发事件
         */
        internal fun start() {
            // Set before the worker thread starts, so isReadyToWork() is true from now on.
            started = true
            // The Flowable is subscribed on this new thread, so its emit loop runs there and not
            // on the caller of start.
            thread {
                observable.subscribe(object : FlowableSubscriber<WrappedEvent<*>> {
                    override fun onComplete() {

                    }

                    override fun onNext(t: WrappedEvent<*>) {
                        onNext.invoke(t)
                    }

                    override fun onError(t: Throwable) {
                        onException.invoke(t)
                    }

                    override fun onSubscribe(s: Subscription) {
                        subscriber = s
                        // Requesting Long.MAX_VALUE once means every emitted message is delivered
                        // without further request calls.
                        s.request(Long.MAX_VALUE)
                    }
                })
            }
        }

        internal fun isReadyToWork(): Boolean {
            return started
        }

        internal fun stop() {
            stopFlag = true
            // Cancelling the subscription makes the emitter's isCancelled true, which ends the
            // fetch loop after its current iteration.
            subscriber?.cancel()
        }

        private val METHOD_CACHE: HashMap<Method, HandlerMethodWrapper> = hashMapOf()
        /**
         * 事件的方法列表
         */
        internal val METHODS_BY_PARAM_TYPE: HashMap<Class<*>, HashSet<HandlerMethodWrapper>> = hashMapOf()
        internal val HANDLERS_CACHED_BY_METHOD: HashMap<HandlerMethodWrapper, MethodWithHandlers> = hashMapOf()
        private val logger = ULog.getLogger(HandlerCache::class.java.name)

        /**
         * BUFFER queues messages emitted while onNext is still dispatching earlier ones.
         */
        val observable: Flowable<WrappedEvent<*>> = Flowable.create<WrappedEvent<*>>({ e ->
            while (!e.isCancelled) {
                e.onNext(EventMessageCache.fetchTheEarliestMessage())
            }
        }, BackpressureStrategy.BUFFER)
        private var started = false
        private var stopFlag = false
        private var subscriber: Subscription? = null

        /**
         * The Cache lock is held for the whole dispatch, so cacheHandler and unCached wait until
         * every handler for this message has been passed to its wrapper.
         */
        private val onNext: (WrappedEvent<*>) -> Unit = { data ->
            //可能已经没有方法对应该处理器
            synchronized(Cache) { METHODS_BY_PARAM_TYPE[data.messageType]?.forEach { method ->
                HANDLERS_CACHED_BY_METHOD[method]?.apply {
                    subscribe(data)
                }
            } }
        }
        /**
         * An error reaching onError is rethrown on the worker thread.
         */
        private val onException: (Throwable) -> Unit = {
            throw it
        }
    }

    /**
     * 将一个方法,以及存储对象进行处理
     */
    @Suppress("UNCHECKED_CAST")
    class MethodWithHandlers(private val method: HandlerMethodWrapper) {
        private val handlerObjects: HashSet<Any> = hashSetOf()

        @Synchronized
        internal fun addHandler(handler: Any): MethodWithHandlers {
            handlerObjects.add(handler)
            return this
        }

        @Synchronized
        fun remove(handler: Any): Boolean {
            return handlerObjects.remove(handler)
        }

        /**
         * Iteration holds the instance monitor, the same lock that addHandler, remove and
         * removeHandler use, so the set cannot change during a dispatch.
         */
        @Synchronized
        internal fun subscribe(data: WrappedEvent<*>) {
            handlerObjects.forEach {
                method.invoke(it, data.data)
            }
        }

        /**
         * Every entry equal to the given handler is removed through the iterator while holding
         * this object's monitor.
         */
        fun removeHandler(handler: Any) {
            synchronized(this) {
                val iterator = handlerObjects.iterator()
                while (iterator.hasNext()) {
                    val hanlder = iterator.next()
                    if (hanlder == handler) {
                        iterator.remove()
                    }
                }
            }

        }
    }

    class HandlerMethodWrapper(internal val method: Method) {
        internal val eventType: Class<*>
        private val runOnMainThread: Boolean

        /**
         * The method must have exactly one parameter, and that parameter must not be Object; a
         * primitive parameter type is swapped for the class returned by
         * ReflectUtil.getWrappedClass before it becomes eventType.
         */
        init {
            runOnMainThread = method.getAnnotation(EventSubscriber::class.java).runOnMainThread

            val parameterTypes = method.parameterTypes
            if (parameterTypes.size != 1) {
                throw IllegalArgumentException("事件订阅函数只能有一个参数")
            } else {
                var c = parameterTypes[0]
                if (c == Any::class.java) {
                    throw IllegalArgumentException("事件接受函数必须要有明确的参数类型,不能使用Object<Any>")
                } else {
                    if (c.isPrimitive) {
                        c = ReflectUtil.getWrappedClass(c)
                    }
                    this.eventType = c
                }
            }
        }

        internal fun invoke(handler: Any, data: Any) {
            // Accessibility is turned on before the first call so that handler methods which are
            // not public can still be invoked.
            if (!method.isAccessible) {
                method.isAccessible = true
            }
            // runOnMainThread from the annotation picks the transformer, which sets where the
            // reflective call in the subscribe block runs.
            Observable.just(data).compose(if (runOnMainThread) RunOnMainSchedulerTransformer() else RunOnComputationSchedulerTransformer())
                    .subscribe {
                        method.invoke(handler, data)
                    }
        }
    }

}
