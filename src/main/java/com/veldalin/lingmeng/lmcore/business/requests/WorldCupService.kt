package com.veldalin.lingmeng.lmcore.business.requests

import com.veldalin.lingmeng.common.bean.Root
import com.veldalin.lingmeng.common.bean.form.GuessBetForm
import com.veldalin.lingmeng.common.bean.form.GuessBetInfo
import com.veldalin.lingmeng.common.bean.form.QueryGuessInfoForm
import com.veldalin.lingmeng.common.bean.form.QueryGuessRaceListForm
import com.veldalin.lingmeng.common.bean.form.WorldCupGuessRace

import io.reactivex.Observable

import retrofit2.http.Body
import retrofit2.http.POST

/**
 * 世界杯
 */
interface WorldCupService {
    /**
     * 竞猜列表
     */
    @POST("worldcup/queryGuessRaceList")
    fun queryGuessRaceList(@Body body: QueryGuessRaceListForm): Observable<Root<List<WorldCupGuessRace>>>

    /**
     * 竞猜信息列表
     */
    @POST("worldcup/queryGuessBetInfo")
    fun queryGuessBetInfo(@Body body: QueryGuessInfoForm): Observable<Root<GuessBetInfo>>
    /**
     * 竞猜下注
     */
    @POST("worldcup/guessBet")
    fun guessBet(@Body body: GuessBetForm): Observable<Root<GuessBetInfo>>
}
