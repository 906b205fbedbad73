/*
 * Sends OkHttp logging-interceptor messages to Logcat under the OkHttp tag, cutting long ones into
 * chunks.
 */
package com.veldalin.lingmeng.common.init

import android.util.Log
import okhttp3.logging.HttpLoggingInterceptor

class HttpLogger : HttpLoggingInterceptor.Logger {

    override fun log(message: String?) {
        println("OkHttp", message?:"")
    }

    private fun println(tag:String, msg: String) {
        // Chunk size is 3072 minus the tag length. With "OkHttp" that is 3066, so 7000 characters
        // log as 3066, 3066, then 868.
        val maxLength = 3072 - tag.length
        var whole = msg
        while (whole.length > maxLength) {
            val push = whole.substring(0, maxLength)
            Log.d(tag, push)
            whole = whole.substring(maxLength)
        }
        Log.d(tag, whole)
    }

}
