/*
 * Application class that, on creation, stores itself for static access, sends unhandled RxJava
 * errors to logging and crash reporting, then runs AppInitUtils.onCreateInit through reflection,
 * so this class has no compile-time reference to AppInitUtils. The instance created there is kept
 * and reused to call appClose in onTerminate. getResources resets the font scale to the default
 * whenever it is not 1, so text ignores the system font-size setting.
 */
package com.veldalin.lingmeng.lmapp.app

import android.app.Application
import android.content.res.Configuration
import android.content.res.Resources
import android.util.Log
import android.widget.Toast
import com.veldalin.lingmeng.common.BaseApplication
import com.veldalin.lingmeng.common.suger.reportCrash
import io.reactivex.functions.Consumer
import io.reactivex.plugins.RxJavaPlugins
import java.lang.reflect.InvocationTargetException

/**
 * description :所有Library模块的初始化方法需要在这里统一调用 onCreateInit
 */
open class LingMengApp : BaseApplication() {
    /**
     * The AppInitUtils instance made in onCreate; it stays null if the lookup or construction
     * fails first.
     */
    private var appInitUtils: Any? = null

    override fun onCreate() {
        super.onCreate()
        // Set first so app works for code running in the initialisation below; reading app before
        // this line throws UninitializedPropertyAccessException.
        application = this
        val toast: Toast = Toast
            .makeText(this, "", Toast.LENGTH_SHORT)

        //RxJava中未处理的异常，记录日志并上报
        RxJavaPlugins.setErrorHandler(object : Consumer<Throwable> {
            // Every error reaching RxJava's global handler is logged and reported here rather than
            // rethrown, which RxJava would otherwise do to the thread's uncaught-exception
            // handler.
            override fun accept(throwable: Throwable) {
                Log.e("Rxjava -> Cockroach", "Throwable", throwable)
                reportCrash(throwable)
            }
        })

        try {
            //以下代码意思为AppInitUtils的所有初始化方法放到了 onCreateInit里
            val appinit = Class.forName("com.veldalin.lingmeng.lmapp.app.AppInitUtils")
            // getDeclaredMethod finds onCreateInit only if AppInitUtils itself declares it with a
            // LingMengApp parameter, and newInstance needs an accessible no-argument constructor.
            val method = appinit.getDeclaredMethod("onCreateInit", LingMengApp::class.java)
            appInitUtils = appinit.newInstance()
            // An exception thrown inside onCreateInit arrives wrapped in
            // InvocationTargetException; every failure below is logged and swallowed, so startup
            // continues with whatever initialisation finished.
            method?.invoke(appInitUtils, this)

            println(method)
        } catch (exception: InvocationTargetException) {
            Log.i("DXC  LingMengApp ", " InvocationTargetException")
            exception.printStackTrace()
        } catch (exception: IllegalArgumentException) {
            Log.i("DXC  LingMengApp ", "IllegalArgumentException")
            exception.printStackTrace()
        } catch (exception: IllegalAccessException) {
            Log.i("DXC  LingMengApp ", "IllegalAccessException")
            exception.printStackTrace()
        } catch (exception: InstantiationException) {
            Log.i("DXC  LingMengApp ", "InstantiationException")
            exception.printStackTrace()
        } catch (exception: ClassNotFoundException) {
            Log.i("DXC  LingMengApp ", " ClassNotFoundException")
            exception.printStackTrace()
        } catch (exception: NoSuchMethodException) {
            Log.i("DXC  LingMengApp ", " NoSuchMethodException")
            exception.printStackTrace()
        } catch (exception: SecurityException) {
            Log.i("DXC  LingMengApp ", " SecurityException")
            exception.printStackTrace()
        } catch (e: Exception) {
            Log.i("DXC  LingMengApp ", " Exception")
            e.printStackTrace()
        }

    }

    companion object {
        private lateinit var application: Application
        /**
         * Returns the Application stored in onCreate.
         */
        val app: Application
            get() = application
    }

    @Deprecated("崩溃，所以弃用")
    override fun onConfigurationChanged(newConfig: Configuration) {
        if (newConfig.fontScale != 1f)
            // Reading resources runs the getResources override, which resets the font scale before
            // the superclass handles the change.
            resources
        super.onConfigurationChanged(newConfig)
    }

    override fun getResources(): Resources {
        val res = super.getResources()
        //如果获取到得res配置的字体不是标准，就(原谅我这样暴力吧)
        if (res.configuration.fontScale != 1f) {

            val newConfig = Configuration()
            newConfig.setToDefaults()//设置默认

            res.updateConfiguration(newConfig, res.displayMetrics)
        }
        return res
    }

    override fun onLowMemory() {
        super.onLowMemory()
    }

    /**
     * Android does not call onTerminate on production devices; where it is called, appClose runs
     * on the instance made in onCreate and any failure is printed and ignored.
     */
    override fun onTerminate() {
        super.onTerminate()
        try {
            val impClazz =
                Class.forName("com.veldalin.lingmeng.lmapp.app.AppInitUtils")
            val appClose = impClazz.getDeclaredMethod("appClose")
            appClose.invoke(appInitUtils)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
