package com.veldalin.lingmeng.lmapp.app

import android.app.Application
import com.alibaba.android.arouter.core.LogisticsCenter
import com.tencent.bugly.crashreport.CrashReport
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.tencent.tauth.Tencent
import com.veldalin.core.CoreEventBusIndex
import com.veldalin.lingmeng.BuildConfig
import com.veldalin.lingmeng.common.init.ARouterTask
import com.veldalin.lingmeng.common.init.CommonInit
import com.veldalin.lingmeng.common.init.SVGATask
import com.veldalin.lingmeng.common.init.SharedPreferencesTask
import com.veldalin.lingmeng.common.utils.SessionUtils
import com.veldalin.lingmeng.lmcore.init.LingMengInit
import com.veldalin.lmapp.AppEventBusIndex
import com.veldalin.square.SquareEventBusIndex
import org.greenrobot.eventbus.EventBus
import org.mirelio.launchstarter.TaskDispatcher

/**
 * The app's start: LingMengApp calls onCreateInit (by reflection) and appClose. The libraries that
 * need the user's consent to the privacy terms start in initLibrary: at start once consent is
 * stored, else from WelcomeActivity when the user agrees.
 */
class AppInitUtils {

    fun onCreateInit(app: LingMengApp) {
        LingMengInit.getInstance().debug = BuildConfig.DEBUG
        LingMengInit.getInstance().init(app)
        LibraryUtil.initLibraryListener()
        // Route tables made at build time, registered as ARouter's build plugin would (the host
        // has no dex files for ARouter to scan); before ARouter.init, which looks up its own
        // interceptor service.
        val register = LogisticsCenter::class.java.getDeclaredMethod("register", String::class.java)
        register.isAccessible = true
        ROUTE_TABLES.forEach { register.invoke(null, "com.alibaba.android.arouter.routes.ARouter\$\$" + it) }

        val dispatcher = TaskDispatcher(app)
                .addTask(ARouterTask())
                .addTask(SharedPreferencesTask())
                .addTask(SVGATask())
                .addTask(OssTask())
        if (SessionUtils.getNativePrivacyStatus() == "True") {
            libraryTasks(dispatcher)
            initSdk(app)
        }
        dispatcher.start()
        dispatcher.await()
    }

    fun appClose() {
        wxApi?.unregisterApp()
        qqApi?.logout(CommonInit.getInstance().app)
    }

    companion object {
        private val ROUTE_TABLES = listOf("Root\$\$app", "Providers\$\$app",
                "Root\$\$arouterapi", "Providers\$\$arouterapi")

        /** The server the requests go to (the environment switch sets it). */
        @JvmStatic
        val REQUEST_BASE_URL: String
            get() = CommonInit.getInstance().baseUrl

        @JvmField
        var wxApi: IWXAPI? = null

        @JvmField
        var qqApi: Tencent? = null

        init {
            // Once per process: the subscriber indexes of the parts.
            EventBus.builder()
                    .addIndex(CoreEventBusIndex())
                    .addIndex(SquareEventBusIndex())
                    .addIndex(AppEventBusIndex())
                    .installDefaultEventBus()
        }

        @JvmStatic
        fun getWxApi(): IWXAPI? = wxApi

        @JvmStatic
        fun getBuglyId(): String =
                if (BuildConfig.DEBUG) BuildConfig.TENCENT_BUGLY_APP_ID_DEV else BuildConfig.TENCENT_BUGLY_APP_ID_PRODUCT

        /**
         * Starts the libraries that wait for the user's consent (WelcomeActivity, once agreed).
         */
        @JvmStatic
        fun initLibrary(app: Application) {
            initSdk(app)
            val dispatcher = TaskDispatcher(app)
            libraryTasks(dispatcher)
            dispatcher.start()
        }

        private fun libraryTasks(dispatcher: TaskDispatcher) {
            dispatcher.addTask(RPushTask())
                    .addTask(RongTask())
                    .addTask(OpenInstallTask())
                    .addTask(JPushTask())
                    .addTask(MSATask())
                    .addTask(OPPOTask())
                    .addTask(RealTask())
        }

        private fun initSdk(app: Application) {
            CrashReport.initCrashReport(app, getBuglyId(), BuildConfig.DEBUG)
            wxApi = WXAPIFactory.createWXAPI(app, BuildConfig.WX_APP_ID, true).apply {
                registerApp(BuildConfig.WX_APP_ID)
            }
            qqApi = Tencent.createInstance(BuildConfig.QQ_APP_ID, app)
        }
    }
}
