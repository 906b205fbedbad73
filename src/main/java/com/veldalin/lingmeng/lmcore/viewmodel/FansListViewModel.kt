/*
 * Loads one page of a program's fan ranking from one of three LiveRoomService endpoints, chosen by
 * the type string, and publishes the result through LiveData. queryHelpData checks its input,
 * resets the offset on a refresh, and builds a FansListForm from the current offset. The response
 * goes to handleResponse. On success the whole FansRankInfo is posted to pullData, and its
 * fansInfos pass through pullFansList, which fills in shared fields, advances the offset and posts
 * the page to data. Failures go through errorStatus to the refresh or load-more flag, and
 * finalStatus is set at the end. All types share the single offset, so a load-more continues from
 * the last successful page of whichever type ran before it.
 */
package com.veldalin.lingmeng.lmcore.viewmodel

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import com.veldalin.lingmeng.common.basic.Requests
import com.veldalin.lingmeng.common.bean.ResponseError
import com.veldalin.lingmeng.common.bean.RootListLiveData
import com.veldalin.lingmeng.common.bean.beans.FansListInfo
import com.veldalin.lingmeng.common.bean.beans.FansRankInfo
import com.veldalin.lingmeng.common.bean.form.FansListForm
import com.veldalin.lingmeng.common.net.requestservice.LiveRoomService
import com.veldalin.lingmeng.common.suger.handleResponse
import com.veldalin.lingmeng.common.utils.ToastUtils

class FansListViewModel : FansClubViewModel() {
    /**
     * Count of fans already received, sent as the start of the next page; for example, pages of 20
     * and then 15 send offsets 0, 20 and then 35.
     */
    private var offset = 0

    /**
     * 今天、全部、周榜
     */
    val pullData: MutableLiveData<FansRankInfo> by lazy { MutableLiveData<FansRankInfo>() }

    /**
     * 粉丝列表
     */
    val data: MutableLiveData<RootListLiveData<FansListInfo>> by lazy { MutableLiveData<RootListLiveData<FansListInfo>>() }

    /**
     * 刷新失败
     */
    val refreshErrorStatus: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }

    /**
     * 加载更多失败
     */
    val loadMoreErrorStatus: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }

    /**
     * 请求结束
     */
    val finalStatus: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }


    /**
     * @param [type] 获取榜单类型：FansToday - 今天、FansMember - 全部、其他 - 周榜
     * @param [programId] 获取的节目ID
     * @param [isPull] 是否是第一次拉取数据，false：上滑加载更多，true：第一次或刷新；
     */
    fun queryHelpData(type: String, programId: Int, isPull: Boolean) {
        // An empty type or a negative programId stops here, before any request, so the offset and
        // all LiveData stay unchanged; a programId of 0 is accepted.
        if (TextUtils.isEmpty(type) || programId <= -1) {
            logger.info("参数异常：programId = $programId、type = $type")
            ToastUtils.show("网络出现了问题~")
            return
        }
        // A refresh starts from the first page, while a load-more keeps the offset built up by
        // earlier successful pages.
        if (isPull) {
            offset = 0
        }
        when (type) {
            "FansToday" -> {
                val service = Requests.create(LiveRoomService::class.java)
                handleResponse(
                    service
                        .todayRank(
                            FansListForm(
                                offset = offset,
                                programId = programId
                            )
                        ),
                    makeSubscriber<FansRankInfo> {
                        // The response is tagged with the requested type before it is posted, so
                        // pullData carries which type produced it.
                        it.tabType = type
                        pullData.value = it
                        pullFansList(
                            fansList = it.fansInfos,
                            period = it.signActive,
                            groupName = it.groupName,
                            hasMore = it.hasMore,
                            isPull = isPull
                        )
                    }
                        .ifError {
                            // isPull picks which error flag is raised, so a failed load-more does
                            // not look like a failed refresh.
                            errorStatus(it, isPull)
                        }
                        .withFinalCall {
                            // Set in the final callback, whichever way the request ended.
                            finalStatus.value = true
                        }
                )
            }
            "FansMember" -> {
                val service = Requests.create(LiveRoomService::class.java)
                handleResponse(
                    service
                        .allRank(
                            FansListForm(
                                offset = offset,
                                programId = programId
                            )
                        ),
                    makeSubscriber<FansRankInfo> {
                        it.tabType = type
                        pullData.value = it
                        // Only this branch passes groupSize, and pullFansList writes it onto the
                        // first item as a string.
                        pullFansList(
                            fansList = it.fansInfos,
                            fansMember = it.groupSize.toString(),
                            period = it.signActive,
                            groupName = it.groupName,
                            hasMore = it.hasMore,
                            isPull = isPull
                        )
                    }
                        .ifError {
                            errorStatus(it, isPull)
                        }
                        .withFinalCall {
                            finalStatus.value = true
                        }
                )
            }
            else -> {
                // 周榜接口需要带一个参数：FansWeek 为 True，其他为 False
                val form = if ("FansWeek" == type)
                    // Any type other than FansWeek, including unrecognised ones, is sent to
                    // weekRank with thisWeek "False".
                    FansListForm(offset = offset, programId = programId, thisWeek = "True")
                else
                    FansListForm(offset = offset, programId = programId, thisWeek = "False")
                // This branch passes no member count, period or group name, so its items keep the
                // values from the response.
                val service = Requests.create(LiveRoomService::class.java)
                handleResponse(
                    service.weekRank(form),
                    makeSubscriber<FansRankInfo> {
                        it.tabType = type
                        pullData.value = it
                        pullFansList(
                            fansList = it.fansInfos,
                            hasMore = it.hasMore,
                            isPull = isPull
                        )
                    }
                        .ifError {
                            errorStatus(it, isPull)
                        }
                        .withFinalCall {
                            finalStatus.value = true
                        }
                )
            }
        }
    }


    /**
     * 设置粉丝列表
     */
    private fun pullFansList(
        fansList: ArrayList<FansListInfo>?,
        fansMember: String? = null,
        period: Boolean? = null,
        groupName: String? = null,
        isPull: Boolean = true,
        hasMore: Boolean = false
    ) {
        // A new wrapper is built for each response, so its pull and hasMore describe only this
        // page.
        val liveData = RootListLiveData<FansListInfo>()
        liveData.pull = isPull
        liveData.hasMore = hasMore
        // A null or empty page still posts a wrapper with no list set, and the offset does not
        // advance.
        if (fansList.isNullOrEmpty()) {
            data.value = liveData
        } else {
            if (!TextUtils.isEmpty(fansMember)) {
                // The member count goes only on the first item; the !! holds because the check
                // above has already ruled out an empty string.
                fansList[0].fansMember = fansMember!!
            }
            // Items are changed in place, and the list is the same fansInfos object already posted
            // in pullData.
            if (period != null || !TextUtils.isEmpty(groupName)) {
                fansList.forEach { fansListInfo ->
                    if (period != null) {
                        fansListInfo.signActive = period
                    }
                    if (!TextUtils.isEmpty(groupName)) {
                        fansListInfo.groupName = groupName!!
                    }
                }
            }
            // The offset advances only by the number of fans actually received, never by a fixed
            // page size.
            offset += fansList.size
            liveData.list = fansList
            data.value = liveData
        }
    }

    /**
     * 设置错误状态
     */
    private fun errorStatus(error: Throwable, isPull: Boolean) {
        // A ResponseError shows no toast here, while any other Throwable shows the generic network
        // message.
        if (error !is ResponseError) {
            ToastUtils.show("网络出现了问题~")
        }
        if (isPull) {
            refreshErrorStatus.value = true
        } else {
            loadMoreErrorStatus.value = true
        }
    }
}
