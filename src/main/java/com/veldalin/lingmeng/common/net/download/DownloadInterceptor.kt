package com.veldalin.lingmeng.common.net.download

import okhttp3.Interceptor
import okhttp3.Response

class DownloadInterceptor(var downloadListener: DownloadListener) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response? {
        try {
            val originalResponse = chain.proceed(chain.request())
            // Wraps the body so every read of the download reports progress to the listener.
            return originalResponse.newBuilder().body(DownloadResponseBody(originalResponse.body(),
            downloadListener)).build()
        } catch (e: Exception) {
            downloadListener.onFail("网络出错")
            e.printStackTrace()
            // On any failure the listener gets onFail and the original error is passed on to the caller.
            throw e
        }
    }
}
