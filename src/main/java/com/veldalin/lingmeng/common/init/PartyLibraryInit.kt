/*
 * Keeps one shared instance that sets up Fresco and builds OkHttp clients. initComponent sets up
 * Fresco. It creates a fresco folder under the cache directory, points the disk cache there and
 * gives Fresco a pipeline backed by imageClient. Each client getter builds a new OkHttpClient on
 * every read. Two of them add the request-header interceptor and, when Stetho is present, a Stetho
 * network interceptor.
 */
package com.veldalin.lingmeng.common.init

import android.app.Application
import android.content.Context
import com.facebook.cache.disk.DiskCacheConfig
import com.facebook.common.internal.Supplier
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.imagepipeline.backends.okhttp3.OkHttpImagePipelineConfigFactory
import com.facebook.stetho.okhttp3.StethoInterceptor
import com.veldalin.lingmeng.common.net.interceptors.VeldalinRequestHeaderWrapInterceptor
import com.veldalin.lingmeng.common.utils.LMUtils
import com.veldalin.lingmeng.common.utils.ULog
import okhttp3.OkHttpClient
import java.io.File
import java.util.concurrent.TimeUnit

class PartyLibraryInit {
    /**
     * Timeouts are in seconds and set only the connect timeout. Read and write keep OkHttp
     * defaults.
     */
    private val DEFAULT_TIMEOUT: Long = 15
    private val IMG_DEFAULT_TIMEOUT: Long = 15
    private val DEFAULT_SHORT_TIMEOUT: Long = 1
    private val logger: HttpLogger by lazy { HttpLogger() }

    /**
     * Fresco must be initialized before any Fresco view or pipeline loads images.
     */
    fun initComponent (application: Application){
        initFresco(application)
    }

    private fun initFresco(context: Context){
        ULog.i("initFresco")
            //初始化fresco
        val mainDirectory = context.cacheDir
        val diskCacheConfig = DiskCacheConfig.newBuilder(context)

            val cacheDirectory = File(mainDirectory, "fresco")
            // mkdir creates only this last folder. Its parent is the app cache directory.
            if (!cacheDirectory.exists()) {
                cacheDirectory.mkdir()
            }
            diskCacheConfig.setVersion(53202)
                .setCacheErrorLogger { cacheErrorCategory, clazz, _, e ->
                    e?.printStackTrace()
                    println("fresco 缓存错误.... cacheErrorCategory -> $cacheErrorCategory class $clazz ")
                }
                .setBaseDirectoryName(cacheDirectory.name)
                .setBaseDirectoryPathSupplier(object : Supplier<File> {
                    override fun get(): File {
                        return cacheDirectory
                    }
                })
        // Reading imageClient here builds a client with neither the header nor the Stetho
        // interceptor, so image downloads go out without them.
        val imagePipelineConfig = OkHttpImagePipelineConfigFactory.newBuilder(context, imageClient)
            .setMainDiskCacheConfig(diskCacheConfig.build())
            .setDownsampleEnabled(true)
            .experiment().setDecodeCancellationEnabled(true)
            .build()
        Fresco.initialize(context, imagePipelineConfig)
    }

    /**
     * Each read returns a new client, connect timeout 15 seconds.
     */
    val client: OkHttpClient
        get() {
            val mbuilder = okhttp3.OkHttpClient.Builder()
            // As a network interceptor, Stetho runs after the application interceptors, so it sees
            // the headers they add.
            if (LMUtils.isStethoPresent()) {
                mbuilder.addNetworkInterceptor(StethoInterceptor())
            }


            val build = mbuilder
                .addInterceptor(VeldalinRequestHeaderWrapInterceptor())
                .connectTimeout(DEFAULT_TIMEOUT,TimeUnit.SECONDS)
                .build()
            return build
        }

    /**
     * Same interceptors as client, but it gives up connecting after 1 second.
     */
    val shortClient: OkHttpClient
        get() {
            val mbuilder = okhttp3.OkHttpClient.Builder()
                .addInterceptor(VeldalinRequestHeaderWrapInterceptor())
            if (LMUtils.isStethoPresent()) {
                mbuilder.addNetworkInterceptor(StethoInterceptor())
            }

            return mbuilder.connectTimeout(DEFAULT_SHORT_TIMEOUT, TimeUnit.SECONDS).build()
        }


    /**
     * A plain client with a 15 second connect timeout, used by the Fresco pipeline.
     */
    val imageClient: OkHttpClient
        get() {
            val mbuilder = okhttp3.OkHttpClient.Builder()

            val build = mbuilder
                .connectTimeout(IMG_DEFAULT_TIMEOUT,TimeUnit.SECONDS)
                .build()
            return build
        }




    companion object {
        internal val KEY_MAX_THREADS = "rx2.computation-threads"

        /**
         * Volatile lets other threads see a fully built instance once it is assigned.
         */
        @Volatile
        private var singleton: PartyLibraryInit? = null
        val instance: PartyLibraryInit
            get() {
                // The outer check skips locking once created. The inner check stops two threads
                // that both saw null from creating two instances.
                if (singleton == null) {
                    synchronized(PartyLibraryInit::class.java) {
                        if (singleton == null) {
                            singleton = PartyLibraryInit()
                        }
                    }
                }
                return singleton!!
            }
    }
}
