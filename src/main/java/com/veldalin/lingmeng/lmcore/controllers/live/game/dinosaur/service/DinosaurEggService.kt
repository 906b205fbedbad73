/*
 * Declares the Retrofit POST endpoints for the egg game. Each method sends its form as the request
 * body and returns an RxJava Observable of the server reply wrapped in Root. Nothing is sent until
 * that Observable is subscribed.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.game.dinosaur.service

import com.veldalin.lingmeng.common.bean.Root
import com.veldalin.lingmeng.common.bean.beans.DinosaurSecretAreaInfo
import com.veldalin.lingmeng.common.bean.beans.EggBaseBean
import com.veldalin.lingmeng.common.bean.beans.EggHitSumResultSerial
import com.veldalin.lingmeng.common.bean.form.EggResultForm
import com.veldalin.lingmeng.common.bean.form.VoidForm

import io.reactivex.Observable

import retrofit2.http.Body
import retrofit2.http.POST

interface DinosaurEggService {

    @POST("live/game/egg/info")
    fun getEggBaseInfo(@Body form: EggResultForm): Observable<Root<EggBaseBean>>


    @POST("live/game/egg/hit")
    fun hitEgg(@Body form: EggResultForm): Observable<Root<EggHitSumResultSerial>>

    @POST("live/game/egg/secretInfo")
    fun secretInfo(@Body form: EggResultForm): Observable<Root<DinosaurSecretAreaInfo>>


    /**
     * Callers pass no input here; the default empty VoidForm still gives the POST a body. The
     * reply type is the same as secretInfo's.
     */
    @POST("live/game/egg/secretProcessInfo")
    fun secretProcessInfo(@Body form: VoidForm = VoidForm()): Observable<Root<DinosaurSecretAreaInfo>>

}
