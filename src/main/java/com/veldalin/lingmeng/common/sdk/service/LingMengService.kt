/*
 * Static entry point: callers ask the companion for a service by interface class, and it forwards
 * the request to the getServiceImpl of the LingMengServiceImpl singleton.
 */
package com.veldalin.lingmeng.common.sdk.service

abstract class LingMengService {

    companion object{

        private var service: LingMengService? = LingMengServiceImpl.getInstance()

        fun <T>getService(clazz: Class<T>):T? {
            return service?.getServiceImpl(clazz)
        }

        /**
         * Reified form: LingMengService.service<IShareService>() passes IShareService::class.java.
         */
        inline fun <reified T> service(): T? = getService(T::class.java)

    }

    protected abstract fun <T> getServiceImpl(clazz: Class<T>):T?

}
