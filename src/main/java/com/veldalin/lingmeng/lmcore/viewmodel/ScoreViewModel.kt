/*
 * Loads paged ranking lists from LiveRoomService and publishes each result through LiveData for
 * the screen to observe. Each paged query follows the same cycle. A pull resets the shared offset,
 * and the offset is sent with the request. On success the offset moves forward by the size of the
 * returned page and the page is posted. On failure isPull decides which error flag is raised, and
 * finalState is set at the end of each chain. Because all paged queries share one offset, a
 * load-more continues from whichever list was fetched last.
 */
package com.veldalin.lingmeng.lmcore.viewmodel

import androidx.lifecycle.MutableLiveData

import com.veldalin.lingmeng.common.bean.Data
import com.veldalin.lingmeng.common.bean.ResponseError
import com.veldalin.lingmeng.common.bean.RootListLiveData
import com.veldalin.lingmeng.common.bean.beans.HotRankingsResult
import com.veldalin.lingmeng.common.bean.beans.HowHotRankInfo
import com.veldalin.lingmeng.common.bean.beans.RankingsResult
import com.veldalin.lingmeng.common.bean.beans.WeekRankResult
import com.veldalin.lingmeng.common.bean.form.LiveGiftForm
import com.veldalin.lingmeng.common.bean.form.ScoreRankResultForm
import com.veldalin.lingmeng.common.commonviewmodel.BaseViewModel
import com.veldalin.lingmeng.common.net.requestservice.LiveRoomService
import com.veldalin.lingmeng.common.basic.Requests
import com.veldalin.lingmeng.common.suger.handleResponse
import com.veldalin.lingmeng.common.suger.mergeNoDuplicateNew
import com.veldalin.lingmeng.common.suger.sortList
import com.veldalin.lingmeng.common.utils.ToastUtils

class ScoreViewModel : BaseViewModel() {
    /**
     * Month, week and this-program pages all land here; the pull flag on each page tells the
     * observer whether to replace or append.
     */
    val refreshData by lazy {
        MutableLiveData<RootListLiveData<RankingsResult>>()
    }

    /**
     * Set only by a pull of the week ranking.
     */
    val weekAwardPic by lazy {
        MutableLiveData<String>()
    }

    /**
     * Raised when a pull fails, while loadMoreErrorStats is raised when a page after the first
     * fails.
     */
    val refreshErrorStats: MutableLiveData<Boolean> by lazy {
        MutableLiveData<Boolean>()
    }

    val loadMoreErrorStats: MutableLiveData<Boolean> by lazy {
        MutableLiveData<Boolean>()
    }

    /**
     * Set to true by the final call of every paged query, so the observer can stop its refresh or
     * load-more indicator.
     */
    val finalState: MutableLiveData<Boolean> by lazy {
        MutableLiveData<Boolean>()
    }
    val weekAwardExplainResult: MutableLiveData<String> by lazy {
        MutableLiveData<String>()
    }

    private val liveRoomService: LiveRoomService by lazy {
        Requests.create(LiveRoomService::class.java)
    }

    /**
     * The number of rows already received for the current list, used as the next request's offset.
     */
    var offset = 0

    /**
     * Example: a pull returning 20 rows leaves offset at 20, and a later load-more sends 20; if it
     * then returns 15 rows, offset becomes 35.
     */
    fun queryRankingsResultBtMonth(form: ScoreRankResultForm, isPull: Boolean) {
        if (isPull) {
            this.offset = 0
        }
        form.offset = offset

        val observable = liveRoomService.queryScoreByMonth(form)
        val subscriber = makeSubscriber<RootListLiveData<RankingsResult>> {
            this.offset += it.list.size
            it.pull = isPull
            refreshData.value = it

        }
                .ifError {
                    // A toast appears only for failures that are not ResponseError.
                    if (it !is ResponseError) {
                        ToastUtils.show("网络出现了问题~")
                    }
                    if (isPull) {
                        refreshErrorStats.value = true
                    } else {
                        loadMoreErrorStats.value = true
                    }
                }.withFinalCall {
                    finalState.value = true
                }

        handleResponse(observable, subscriber)
    }


    fun queryRankingsResultBtWeek(form: ScoreRankResultForm, isPull: Boolean) {
        if (isPull) {
            this.offset = 0
        }
        form.offset = offset

        val observable = liveRoomService.queryScoreByWeekV2(form)
        // The week result is posted to refreshData, so it must be a RootListLiveData; on a pull
        // its awardPic is also published.
        val subscriber = makeSubscriber<WeekRankResult<RankingsResult>> {
            if (isPull) {
                weekAwardPic.value = it.awardPic
            }
            this.offset += it.list.size
            it.pull = isPull
            refreshData.value = it

        }
                .ifError {
                    if (it !is ResponseError) {
                        ToastUtils.show("网络出现了问题~")
                    }
                    if (isPull) {
                        refreshErrorStats.value = true
                    } else {
                        loadMoreErrorStats.value = true
                    }
                }.withFinalCall {
                    finalState.value = true
                }

        handleResponse(observable, subscriber)
    }

    /**
     * 查询周星榜奖励说明
     */
    fun queryWeekAwardExplain() {
        // There is no offset and no error handler, so a failure leaves weekAwardExplainResult
        // unchanged.
        val observable = liveRoomService.queryWeekAwardDesc()
        val subscriber = makeSubscriber<String> {
            weekAwardExplainResult.value = it
        }
        handleResponse(observable, subscriber)
    }

    /**
     * 查询本节目排行榜
     */
    fun queryRankingsResultBtThis(form: ScoreRankResultForm, isPull: Boolean) {
        if (isPull) {
            this.offset = 0
        }
        // Uses the same offset cycle as the month query.
        form.offset = offset

        val observable = liveRoomService.queryScoreByThis(form)
        val subscriber = makeSubscriber<RootListLiveData<RankingsResult>> {
            this.offset += it.list.size
            it.pull = isPull
            refreshData.value = it

        }
                .ifError {
                    if (it !is ResponseError) {
                        ToastUtils.show("网络出现了问题~")
                    }
                    if (isPull) {
                        refreshErrorStats.value = true
                    } else {
                        loadMoreErrorStats.value = true
                    }
                }.withFinalCall {
                    finalState.value = true
                }

        handleResponse(observable, subscriber)
    }

    /**
     * 查询热度榜，最多保留前99条，按分数降序
     */
    fun queryHotRank(isPull: Boolean, programId: Int) {
        if (isPull) {
            this.offset = 0
        }
        // The offset is passed through the form constructor rather than assigned afterwards.
        val observable = liveRoomService.queryHotRank(ScoreRankResultForm(programId, offset))
        val subscriber = makeSubscriber<RootListLiveData<HotRankingsResult>> {
            // A pull replaces the accumulated list. A load-more merges the new page into a copy
            // through mergeNoDuplicateNew, then sorts by score descending. The comparator returns
            // source2.score minus source1.score, so 5 sorts before 3.
            source = if (isPull) {
                it.list
            } else {
                source?.toMutableList()?.mergeNoDuplicateNew(it.list)?.sortList { source1, source2 ->
                    (source2.score - source1.score).toInt()
                }
            }
            // The accumulated list is kept to at most 99 rows, and hasMore is cleared once that
            // cap is hit. For example, 90 held rows plus 20 new ones makes 110, which is cut to
            // 99.
            source = if ((source?.size ?: 0) > 99) {
                it.hasMore = false
                source?.subList(0, 99)
            } else {
                source
            }
            // The offset grows by the raw page size, not by the merged or trimmed list size.
            this.offset += it.list.size
            it.pull = isPull
            // The posted object carries the whole accumulated list rather than just the new page,
            // so the observer can show it as is.
            result.value = it.apply {
                list = source ?: arrayListOf()
            }
        }
                .ifError {
                    if (it !is ResponseError) {
                        ToastUtils.show("网络出现了问题~")
                    }
                    if (isPull) {
                        refreshErrorStats.value = true
                    } else {
                        loadMoreErrorStats.value = true
                    }
                }.withFinalCall {
                    finalState.value = true
                }

        handleResponse(observable, subscriber)
    }

    val result by lazy {
        MutableLiveData<RootListLiveData<HotRankingsResult>>()
    }
    /**
     * The hot ranking rows gathered so far; each pull resets it and each load-more builds on it.
     */
    var source: List<HotRankingsResult>? = null


    val howHotRankChannelList by lazy {
        mutableListOf("watch", "chat", "gift", "card", "fans")
    }

    val howHotRankResult by lazy {
        MutableLiveData<HowHotRankInfo>()
    }

    /**
     * 查询是怎样升到第一名界面信息
     */
    fun queryHotRankDetail(programId: Int) {

        // Only the program id is sent, and there is no error handler, so a failure posts nothing.
        val observable = liveRoomService.queryHotRankDetail(LiveGiftForm(programId))
        val subscriber = makeSubscriber<HowHotRankInfo> {
            howHotRankResult.value = it
        }

        handleResponse(observable, subscriber)
    }

    /**
     * Header data for the fan ranking, taken from the first page's extData.
     */
    val headFansRankResult: MutableLiveData<Data> by lazy {
        MutableLiveData<Data>()
    }

    val fansRankResult: MutableLiveData<RootListLiveData<RankingsResult>> by lazy {
        MutableLiveData<RootListLiveData<RankingsResult>>()
    }

    /**
     * 查询粉丝团排行榜
     */
    fun queryFansRank(isPull: Boolean, programId: Int) {
        if (isPull) {
            this.offset = 0
        }

        val observable = liveRoomService.queryFansRank(ScoreRankResultForm(programId, offset))
        val subscriber = makeSubscriber<RootListLiveData<RankingsResult>> {
            // Later pages do not touch the header, so it keeps the data from the last pull.
            if (isPull) {
                headFansRankResult.value = it.extData
            }
            this.offset += it.list.size
            // Fan pages go to their own LiveData, but they still share the offset, the error flags
            // and finalState with the other rankings.
            fansRankResult.value = it.apply {
                pull = isPull
            }

        }
                .ifError {
                    if (it !is ResponseError) {
                        ToastUtils.show("网络出现了问题~")
                    }
                    if (isPull) {
                        refreshErrorStats.value = true
                    } else {
                        loadMoreErrorStats.value = true
                    }
                }.withFinalCall {
                    finalState.value = true
                }

        handleResponse(observable, subscriber)
    }
}
