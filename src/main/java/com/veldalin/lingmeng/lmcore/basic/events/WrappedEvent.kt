/*
 * Pairs an event object with a sticky flag and records its runtime class once, at construction;
 * sticky and noneSticky only fix the flag.
 */
package com.veldalin.lingmeng.lmcore.basic.events

/**
 * 事件流里的一个事件：data 是事件本身，stick 为 true 时之后注册的处理器也会收到
 */
class WrappedEvent<T : Any>(val data: T, val stick: Boolean) {

    /** 事件类型，按它找到处理函数 */
    val messageType: Class<*> = data.javaClass

    companion object {
        fun <T : Any> sticky(data: T) = WrappedEvent(data, true)

        fun <T : Any> noneSticky(data: T) = WrappedEvent(data, false)
    }
}
