/*
 * Creates SDK service objects and caches them by interface class name. getServiceImpl looks the
 * name up in a HashMap; on a miss, createService builds the object and stores it, so later calls
 * reuse the same object. IStatistics maps to UmengManager.instance, and each other interface comes
 * from an ARouter navigation to a fixed path. A single instance of this class is built lazily
 * under a lock.
 */
package com.veldalin.lingmeng.common.sdk.service

import com.alibaba.android.arouter.launcher.ARouter
import com.veldalin.lingmeng.common.basic.umeng.UmengManager
import com.veldalin.lingmeng.common.sdk.interfaces.IJGuangService
import com.veldalin.lingmeng.common.sdk.interfaces.IMSAService
import com.veldalin.lingmeng.common.sdk.interfaces.IRealNameService
import com.veldalin.lingmeng.common.sdk.interfaces.IShareService
import com.veldalin.lingmeng.common.sdk.interfaces.IStatistics
import com.veldalin.lingmeng.common.sdk.interfaces.ISubscribeService
import com.veldalin.lingmeng.common.utils.ULog

import java.util.HashMap

import kotlin.LazyThreadSafetyMode

class LingMengServiceImpl private constructor() : LingMengService() {

    companion object {

        /**
         * Renames the lazy getter on the JVM so it does not clash with getInstance().
         */
        @get:JvmName("lazyInstance")
        private val instance: LingMengServiceImpl by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { LingMengServiceImpl() }

        fun getInstance(): LingMengServiceImpl {
            return instance
        }
    }

    private val logger = ULog.getLogger(this.javaClass.name)

    private val services = HashMap<String,IService?>()

    @Suppress("UNCHECKED_CAST")
    override fun <T> getServiceImpl(clazz: Class<T>): T? {
        val name = clazz.name
        // A stored null counts as present. If navigation returned an object of the wrong type, as?
        // stored null, and later calls return null without retrying. A name that matches no branch
        // stores nothing, so every call runs createService and logs again.
        if (services.containsKey(name).not()){
            //创建对应的服务
            createService(name)
        }
        return services[name] as? T
    }

    private fun createService(cName: String){
        logger.info("创建服务 -> $cName")
        try {
            if (cName == IStatistics::class.java.name) {
                services[cName] = UmengManager.instance
            } else if (cName == IRealNameService::class.java.name) {
                val o1 = ARouter.getInstance().build("/realname/service/RealNameManager").navigation()
                services[cName] = o1 as? IRealNameService
            } else if (cName == IShareService::class.java.name) {
                val o1 = ARouter.getInstance().build("/lmapp/service/ShareService").navigation()
                services[cName] = o1 as? IShareService
            }else if (cName == ISubscribeService::class.java.name){
                val o1 = ARouter.getInstance().build("/common/service/SubscribeService").navigation()
                services[cName] = o1 as? ISubscribeService
            } else if (cName == IMSAService::class.java.name){
                val o1 = ARouter.getInstance().build("/MSA/service/MSAService").navigation()
                services[cName] = o1 as? IMSAService
            } else if (cName == IJGuangService::class.java.name){
                val o1 = ARouter.getInstance().build("/lmapp//service/JGuangService").navigation()
                services[cName] = o1 as? IJGuangService
            }
        }catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
