/*
 * Fetches weekly star ranking data from RankingsService through Requests. The config request
 * writes into LiveData, configData on success and configError on failure, so a screen observes
 * both and then calls initWeekRankingConfig. Ranking results go straight back to the caller's
 * lambdas, so each query's result reaches the code that asked for it.
 */
package com.veldalin.lingmeng.lmcore.viewmodel

import androidx.lifecycle.MutableLiveData
import com.veldalin.lingmeng.common.basic.Requests
import com.veldalin.lingmeng.common.bean.beans.RankingsConfig
import com.veldalin.lingmeng.common.bean.beans.UserInfoForLmRoom
import com.veldalin.lingmeng.common.bean.form.QureyRankResultForm
import com.veldalin.lingmeng.common.commonviewmodel.BaseViewModel
import com.veldalin.lingmeng.common.suger.handleResponse
import com.veldalin.lingmeng.common.utils.ToastUtils
import com.veldalin.lingmeng.lmcore.business.requests.RankingsService

class WeeklyRankingViewModel : BaseViewModel() {

    /**
     * 周星榜配置
     */
    val configData by lazy {
        MutableLiveData<RankingsConfig>()
    }

    /**
     * Only ever set to true here and never reset in this class, so an observer cannot tell a
     * second failure from the first by the value alone.
     */
    val configError by lazy {
        MutableLiveData<Boolean>()
    }


    /**
     * 获取排名结果
     */
    fun queryRankingsResult(form: QureyRankResultForm, success: (List<UserInfoForLmRoom>) -> Unit,failure:()->Unit) {
        val observable = Requests.create(RankingsService::class.java)
            .queryRankingsResult(form)
        val subscriber = makeSubscriber<List<UserInfoForLmRoom>> {
            success(it)
        }.ifError {
            // The toast is shown before failure runs, so the caller's failure lambda need not show
            // its own message.
            ToastUtils.show("请求数据发生了错误")
            failure()
        }
        observable.handleResponse(subscriber)
    }

    /**
     * 查询周星榜配置
     */
    fun initWeekRankingConfig() {
        val observable = Requests.create(RankingsService::class.java)
            .initWeekRankingConfig()
        val subscriber = makeSubscriber<RankingsConfig> {
            configData.value = it
        }.ifError {
            configError.value = true
        }
        observable.handleResponse(subscriber)
    }


}
