package com.veldalin.lingmeng.lmapp.utils

import com.veldalin.lingmeng.common.init.PartyLibraryInit
import okhttp3.MediaType
import okhttp3.Request
import okhttp3.RequestBody

/**
 * The captcha's two calls to the app's server (LoginViewModel, off the main thread): the body as
 * text, or null when the call fails.
 */
object GeeTestHttpUtils {

    fun requestGet(url: String): String? = call(Request.Builder().url(url).get().build())

    fun requestPost(url: String, json: String): String? =
            call(Request.Builder().url(url).post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json)).build())

    private fun call(request: Request): String? {
        return try {
            PartyLibraryInit.instance.client.newCall(request).execute().use { response ->
                if (response.isSuccessful) response.body()?.string() else null
            }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }
}
