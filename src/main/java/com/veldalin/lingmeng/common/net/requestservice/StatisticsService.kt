/*
 * Declares two Retrofit reporting calls that each post a StatisticsForm and decode only a
 * Root-wrapped VoidResult.
 */
package com.veldalin.lingmeng.common.net.requestservice

import com.veldalin.lingmeng.common.bean.Root
import com.veldalin.lingmeng.common.bean.beans.VoidResult
import com.veldalin.lingmeng.common.bean.form.StatisticsForm

import io.reactivex.Observable

import retrofit2.http.Body
import retrofit2.http.POST

interface StatisticsService {

    /**
     *新人引导三视频上报
     */
    @POST("user/friend/saveGuidanceLog")
    fun saveGuidanceLog(@Body form: StatisticsForm): Observable<Root<VoidResult>>

    /**
     * Sends the same StatisticsForm type as saveGuidanceLog to a different path, so a change to
     * that form's fields reaches both reports.
     */
    @POST("user/app/buryPoint")
    fun buryPoint(@Body form: StatisticsForm): Observable<Root<VoidResult>>
}
