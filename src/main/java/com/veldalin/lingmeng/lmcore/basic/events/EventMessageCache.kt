/*
 * Global stores: a FIFO blocking queue of every posted event, and a map that keeps only the latest
 * sticky event per message type.
 */
package com.veldalin.lingmeng.lmcore.basic.events

import java.lang.reflect.Type
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.LinkedBlockingQueue

object EventMessageCache {

    /**
     * 在全局事件流中, 所有的事件按时间被放在该队列中. EventWorker依次取出处理
     */
    internal val ALL_EVENTS = LinkedBlockingQueue<WrappedEvent<*>>()


    /**
     * 用于存储Sticky事件的map. 订阅者在[HandlerCache.cacheHandler]时, 将读取这一列表, 并返回需要处理的事件
     */
    internal val STICKY_EVENTS = ConcurrentHashMap<Type, WrappedEvent<*>>()


    fun queue(event: WrappedEvent<*>) {
        if (event.stick) {
            synchronized(STICKY_EVENTS) {
                // A newer sticky event of the same type replaces the earlier one.
                STICKY_EVENTS[event.messageType] = event
            }
        }
        // Sticky events also go into the queue, so they are dispatched as well as stored.
        ALL_EVENTS.offer(event)
    }


    @Throws(InterruptedException::class)
    fun fetchTheEarliestMessage(): WrappedEvent<*> {
        // This blocks the calling thread until an event is available and throws
        // InterruptedException if that thread is interrupted.
        return ALL_EVENTS.take()
    }
}
