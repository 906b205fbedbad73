/*
 * A Retrofit endpoint that fetches any URL as a streamed body instead of buffering it whole in
 * memory.
 */
package com.veldalin.lingmeng.common.net.download

import io.reactivex.Observable

import okhttp3.ResponseBody

import retrofit2.http.GET
import retrofit2.http.Streaming
import retrofit2.http.Url

interface DownloadService {
    @Streaming
    @GET
    fun download(@Url url: String): Observable<ResponseBody>
}
