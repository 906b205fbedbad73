package com.veldalin.lingmeng.lmcore.basic.events

/**
 * 标记事件处理函数：只有一个参数，参数类型就是订阅的事件类型
 */
@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class EventSubscriber(val runOnMainThread: Boolean = false)
