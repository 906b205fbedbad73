/*
 * Facade over the event caches. Registering starts HandlerCache's worker if it is not ready, then
 * caches the handler. postData and postStickData wrap data as non-sticky or sticky and queue it in
 * EventMessageCache. Unregistering catches any Throwable and reports it along with the handler's
 * EventSubscriber method names and their first parameter types.
 */
package com.veldalin.lingmeng.lmcore.basic.events

import com.veldalin.lingmeng.common.suger.reportCrash
import com.veldalin.lingmeng.common.utils.reflect.ReflectUtil

import java.lang.reflect.Type

/**
 * 事件分发中心. 注册观察者, 以及获取当前订阅的事件列表.
 */

object EventDispatcherCenter {
    fun registerEventHandler(handler: Any) {
        if (!HandlerCache.isReadyToWork()) {
            //初始化workerthread
            HandlerCache.start()
        }

        HandlerCache.cacheHandler(handler)


    }

    fun postData(data: Any) {
        EventMessageCache.queue(WrappedEvent.noneSticky(data))
    }


    fun postStickData(data: Any) {
        EventMessageCache.queue(WrappedEvent.sticky(data))
    }


    fun unRegisterEventHandler(handler: Any) {
        try {
            HandlerCache.unCached(handler)
        }catch (e:Throwable){
            reportCrash("释放事件处理函数的时候报错,此时handler是 $handler , 可能的方法: ${ReflectUtil.getClassInfo(handler).allMethods.filter { it.isAnnotationPresent(EventSubscriber::class.java) }.map { it.name to it.parameterTypes[0] }} ",e)
        }

    }


    fun removeSticky(type: Type) {
        // This only drops the stored sticky event for this type. A copy already placed in the
        // event queue stays there.
        EventMessageCache.STICKY_EVENTS.remove(type)
    }
}
