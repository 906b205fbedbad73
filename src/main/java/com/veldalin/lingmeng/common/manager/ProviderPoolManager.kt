package com.veldalin.lingmeng.common.manager

import com.alibaba.android.arouter.launcher.ARouter

/**
 * The services the app provides by ARouter path, looked up once each.
 */
object ProviderPoolManager {

    private val services = HashMap<String, Any>()

    /**
     * The service at [path], or null when no class answers it.
     */
    @Synchronized
    fun getService(path: String): Any? =
        services[path] ?: ARouter.getInstance().build(path).navigation()?.also { services[path] = it }
}
