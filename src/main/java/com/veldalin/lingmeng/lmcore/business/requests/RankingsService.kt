package com.veldalin.lingmeng.lmcore.business.requests

import com.veldalin.lingmeng.common.bean.Root
import com.veldalin.lingmeng.common.bean.beans.RankingsConfig
import com.veldalin.lingmeng.common.bean.beans.UserInfoForLmRoom
import com.veldalin.lingmeng.common.bean.form.QureyRankResultForm
import com.veldalin.lingmeng.common.bean.form.SessionForm

import io.reactivex.Observable

import retrofit2.http.Body
import retrofit2.http.POST

/**
 *  排行相关
 *
 */
interface RankingsService {

    /**
     * 初始化显示周榜的设置
     */
    @POST("rankings/initWeekRankingConfig")
    fun initWeekRankingConfig(@Body form: SessionForm = SessionForm()): Observable<Root<RankingsConfig>>

    /**
     * 查询周榜的结果
     */
    @POST("rankings/queryRankingsResult")
    fun queryRankingsResult(@Body form: QureyRankResultForm): Observable<Root<List<UserInfoForLmRoom>>>
}
