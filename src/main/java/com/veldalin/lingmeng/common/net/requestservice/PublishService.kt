/*
 * Declares the Retrofit calls for user posts: a content check, then publishing of text posts and
 * of videos. Each sends its form as the request body and returns an Observable of a Root-wrapped
 * VoidResult.
 */
package com.veldalin.lingmeng.common.net.requestservice

import com.veldalin.lingmeng.common.bean.Root
import com.veldalin.lingmeng.common.bean.beans.VoidResult
import com.veldalin.lingmeng.common.bean.form.CheckForm
import com.veldalin.lingmeng.common.bean.form.PublishStateForm
import com.veldalin.lingmeng.common.bean.form.PublishVideoForm

import io.reactivex.Observable

import retrofit2.http.Body
import retrofit2.http.POST

/**
 * None of the three calls decodes a typed payload beyond the Root wrapper, so callers judge
 * success from that wrapper alone.
 */
interface PublishService {
    /**
     * 检测内容
     */
    @POST("user/social/checkContent")
    fun checkContent(@Body body: CheckForm): Observable<Root<VoidResult>>

    /**
     * 发送动态 register
     */
    @POST("user/social/pubPost")
    fun publishState(@Body body: PublishStateForm): Observable<Root<VoidResult>>

    /**
     * 发送视频 注册
     */
    @POST("user/social/pubVideo")
    fun publishVideo(@Body body: PublishVideoForm): Observable<Root<VoidResult>>
}
