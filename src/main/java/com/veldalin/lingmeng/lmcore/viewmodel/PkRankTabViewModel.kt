/*
 * Loads the data for a PK ranking screen (anchor rank info, anchor PK records, user rankings,
 * audience MVPs, season rankings and anchor logs) and publishes each result through its own
 * LiveData. Each query builds a LiveRoomService request, wraps success, error and final callbacks
 * with makeSubscriber, and passes both to handleResponse. The paged queries share one offset
 * counter: a pull resets it to 0, and each successful page adds its row count. Failures either
 * show a network toast or raise the refresh, load-more or general error flag. Every query sets
 * finalStatus to true in its final call.
 */
package com.veldalin.lingmeng.lmcore.viewmodel

import androidx.lifecycle.MutableLiveData
import com.veldalin.lingmeng.common.basic.Requests
import com.veldalin.lingmeng.common.bean.ResponseError
import com.veldalin.lingmeng.common.bean.RootListLiveData
import com.veldalin.lingmeng.common.bean.beans.LogbuchListInfo
import com.veldalin.lingmeng.common.bean.beans.PkRankAnchorInfo
import com.veldalin.lingmeng.common.bean.beans.PkRankAnchorRankListInfo
import com.veldalin.lingmeng.common.bean.beans.PkRankRecordListInfo
import com.veldalin.lingmeng.common.bean.beans.PkRankUserMvpListInfo
import com.veldalin.lingmeng.common.bean.beans.PkRankUserRankInfo
import com.veldalin.lingmeng.common.bean.form.PkRankForm
import com.veldalin.lingmeng.common.commonviewmodel.BaseViewModel
import com.veldalin.lingmeng.common.net.requestservice.LiveRoomService
import com.veldalin.lingmeng.common.suger.handleResponse
import com.veldalin.lingmeng.common.utils.ToastUtils

class PkRankTabViewModel : BaseViewModel() {
    /**
     * Each LiveData is created lazily, on first access, whether from an observer or from a
     * callback that posts a result.
     */
    val rankResult by lazy { MutableLiveData<PkRankAnchorInfo>() }
    val recordResult by lazy { MutableLiveData<PkRankRecordListInfo>() }
    val userRankResult by lazy { MutableLiveData<PkRankUserRankInfo>() }
    val mvpResult by lazy { MutableLiveData<PkRankUserMvpListInfo>() }
    val seasonResult by lazy { MutableLiveData<PkRankAnchorRankListInfo>() }
    val logbuchResult by lazy { MutableLiveData<RootListLiveData<LogbuchListInfo>>() }
    /**
     * refreshErrorStatus and loadMoreErrorStatus are raised only by the private errorStatus
     * method, which picks one of them from the isPull flag.
     */
    val refreshErrorStatus by lazy { MutableLiveData<Boolean>() }
    val loadMoreErrorStatus by lazy { MutableLiveData<Boolean>() }
    val finalStatus by lazy { MutableLiveData<Boolean>() }
    /**
     * Only queryAnchorRankInfo sets this, and only when it fails with a ResponseError.
     */
    val errorStatus by lazy { MutableLiveData<Boolean>() }

    /**
     * This counts the rows already loaded for the current paged list. For example, two pages of 20
     * rows leave it at 40, which is the start sent with the next load-more request.
     */
    private var offset = 0

    /**
     * 查询主播排行信息
     */
    fun queryAnchorRankInfo(programId: Int) {
        val observable = Requests.create(LiveRoomService::class.java)
            .queryAnchorRankInfo(PkRankForm(programId))
        val subscriber =
            makeSubscriber<PkRankAnchorInfo> { info ->
                rankResult.value = info
            }.ifError { error ->
                if (error !is ResponseError)
                    // An error that is not a ResponseError shows a toast, and a ResponseError sets
                    // errorStatus instead, so a failure never does both.
                    ToastUtils.show("网络出现了问题~")
                else
                    errorStatus.value = true
            }.withFinalCall {
                finalStatus.value = true
            }.withSpecifiedCodes(4502)
        handleResponse(observable, subscriber)
    }

    /**
     * 查询主播PK列表
     */
    fun queryAnchorPkList(isPull: Boolean, programId: Int) {
        if (isPull) {//下拉刷新置页码为0
            offset = 0
        }
        // Unlike the user-rank and log queries, this form is built from programId alone and does
        // not carry offset.
        val observable = Requests.create(LiveRoomService::class.java)
            .queryAnchorPkList(PkRankForm(programId))
        val subscriber =
            makeSubscriber<PkRankRecordListInfo> { map ->
                map.isPull = isPull
                map.pkList.let {
                    // The counter advances by the number of PK rows received, even though this
                    // request does not send it.
                    offset += map.pkList.size
                    if (isPull && it.isEmpty())
                        recordResult.value = map
                    else
                        recordResult.value = map
                }
            }.ifError { error ->
                errorStatus(error, isPull)
            }.withFinalCall {
                finalStatus.value = true
            }
        handleResponse(observable, subscriber)
    }

    /**
     * 查询用户排行列表
     */
    fun queryUserRankList(isPull: Boolean, programId: Int) {
        if (isPull) //下拉刷新置页码为0
            offset = 0
        val observable = Requests.create(LiveRoomService::class.java)
            .queryUserRankList(PkRankForm(programId, offset))
        val subscriber =
            makeSubscriber<PkRankUserRankInfo> { map ->
                map.pull = isPull
                // A missing rankPage or list counts as zero rows, so offset stays unchanged.
                offset += map.rankPage?.list?.size ?: 0
                userRankResult.value = map
            }.ifError { error ->
                errorStatus(error, isPull)
            }.withFinalCall {
                finalStatus.value = true
            }
        handleResponse(observable, subscriber)
    }

    /**
     * 查询观众MVP列表
     */
    fun queryUserMvpList() {
        val observable = Requests.create(LiveRoomService::class.java)
            .queryUserMvpList()
        val subscriber =
            makeSubscriber<PkRankUserMvpListInfo> { map ->
                mvpResult.value = map
            }.ifError { error ->
                errorStatus(error, true)
            }.withFinalCall {
                finalStatus.value = true
            }
        handleResponse(observable, subscriber)
    }

    /**
     * 查看赛季排行榜列表
     */
    fun queryAnchorSeasonList() {
        val observable = Requests.create(LiveRoomService::class.java)
            .queryAnchorSeasonList()
        val subscriber =
            makeSubscriber<PkRankAnchorRankListInfo> { map ->
                seasonResult.value = map
            }.ifError { error ->
                errorStatus(error, true)
            }.withFinalCall {
                finalStatus.value = true
            }
        handleResponse(observable, subscriber)
    }

    /**
     * 查询主播日志列表
     */
    fun queryAnchorLogbuchList(isPull: Boolean, programId: Int) {
        if (isPull) //下拉刷新置页码为0
            offset = 0
        val observable = Requests.create(LiveRoomService::class.java)
            .queryAnchorLogbuchList(PkRankForm(programId, offset))
        val subscriber =
            makeSubscriber<RootListLiveData<LogbuchListInfo>> { map ->
                map.pull = isPull
                // Advance by the rows received, so load-more asks for the next page.
                offset += map.list.size
                logbuchResult.value = map
            }.ifError { error ->
                errorStatus(error, isPull)
            }.withFinalCall {
                finalStatus.value = true
            }
        handleResponse(observable, subscriber)
    }

    /**
     * Resolves name to this private method, while the property of the same name is only reached as
     * errorStatus.value. It shows the network toast only for errors other than ResponseError, but
     * it always sets one flag. For example, a failed load-more that returns a ResponseError sets
     * loadMoreErrorStatus with no toast.
     */
    private fun errorStatus(error: Throwable, isPull: Boolean) {
        if (error !is ResponseError)
            ToastUtils.show("网络出现了问题~")
        if (isPull)
            refreshErrorStatus.value = true
        else
            loadMoreErrorStatus.value = true
    }
}
