/*
 * Fetches paged follow, guard, manager and watch-history lists from ProgramService and publishes
 * them, plus refresh, load-more, clear and final flags, through LiveData. Each query resets the
 * shared offset on pull, advances it by the page size on success, and hands the page to
 * changeScheduler. For load-more, changeScheduler raises getAdapterData and then reads
 * adapterData, so an observer that writes adapterData when notified supplies the list the new page
 * is merged into. Merging and sorting run on a computation thread, and the result is posted to
 * programDatas on the main thread.
 */
package com.veldalin.lingmeng.lmcore.viewmodel

import androidx.lifecycle.MutableLiveData
import com.veldalin.lingmeng.common.basic.Requests
import com.veldalin.lingmeng.common.bean.ResponseError
import com.veldalin.lingmeng.common.bean.RootListLiveData
import com.veldalin.lingmeng.common.bean.beans.FollowPageInfo
import com.veldalin.lingmeng.common.bean.beans.VoidResult
import com.veldalin.lingmeng.common.bean.form.BaseListForm
import com.veldalin.lingmeng.common.bean.form.SessionForm
import com.veldalin.lingmeng.common.commonviewmodel.BaseViewModel
import com.veldalin.lingmeng.common.net.requestservice.ProgramService
import com.veldalin.lingmeng.common.suger.handleResponse
import com.veldalin.lingmeng.common.suger.mergeNoDuplicateNew
import com.veldalin.lingmeng.common.suger.reportCrash
import com.veldalin.lingmeng.common.suger.sortList
import com.veldalin.lingmeng.common.utils.ToastUtils
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.text.ParseException
import java.text.SimpleDateFormat

/**
 * 关注、守护、管理、观看记录列表共用的 ViewModel
 */
internal class FollowViewModel : BaseViewModel() {
    //各个栏目的数据源
    val programDatas by lazy {
        MutableLiveData<RootListLiveData<FollowPageInfo>>()
    }

    //下拉失败
    val refreshErrorStats by lazy {
        MutableLiveData<Boolean>()
    }
    //上拉失败
    val loadMoreErrorStats by lazy {
        MutableLiveData<Boolean>()
    }
    //清空观看记录状态（false:失败；true:成功）
    val clearState by lazy {
        MutableLiveData<Boolean>()
    }
    //最终状态
    val finalState by lazy {
        MutableLiveData<Boolean>()
    }

    //加载更多时先从适配器取数据
    val getAdapterData by lazy {
        MutableLiveData<Boolean>()
    }
    //适配器中数据
    val adapterData by lazy {
        MutableLiveData<MutableList<FollowPageInfo>>()
    }
    //记载Offset
    var offset = 0

    /**
     * Follow list; isPull distinguishes pull-to-refresh from load-more.
     */
    fun queryFollowData(isPull: Boolean) {
        if (isPull)
            offset = 0
        Requests.create(ProgramService::class.java)
                .followList(BaseListForm(offset))
                .handleResponse(makeSubscriber { data: RootListLiveData<FollowPageInfo> ->
                    offset += data.list.size
                    // offset is already advanced for the next request; isPull is copied onto the
                    // data because changeScheduler branches on data.isPull, not on the argument.
                    data.isPull = isPull
                    changeScheduler(data, "FOLLOW")
                }.ifError {
                    it.printStackTrace()
                    // Only errors that are not ResponseError get the generic network toast.
                    if (it !is ResponseError) {
                        ToastUtils.show("网络出现了问题~")
                    }
                    // The failure flag is chosen by request kind, so the page can stop the
                    // matching refresh or load-more indicator.
                    if (isPull) {
                        refreshErrorStats.value = true
                    } else {
                        loadMoreErrorStats.value = true
                    }
                }.withFinalCall {
                    // Set in the final callback, after the success or error handler.
                    finalState.value = true
                })
    }

    /**
     * Guard list; the "GUARD" title sorts ties by remaining days.
     */
    fun queryGuardData(isPull: Boolean) {
        if (isPull)
            offset = 0
        Requests.create(ProgramService::class.java).guardList(BaseListForm(offset))
                .handleResponse(makeSubscriber { data: RootListLiveData<FollowPageInfo> ->
                    offset += data.list.size
                    data.isPull = isPull
                    changeScheduler(data, "GUARD")
                }.ifError {
                    it.printStackTrace()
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
                })
    }

    /**
     * Manager list; no title is passed, so sorting uses the default online, popularity and
     * stop-time order.
     */
    fun queryManagerData(isPull: Boolean) {
        if (isPull)
            offset = 0
        Requests.create(ProgramService::class.java).managerList(BaseListForm(offset))
                .handleResponse(makeSubscriber<RootListLiveData<FollowPageInfo>> { data ->
                    offset += data.list.size
                    data.isPull = isPull
                    changeScheduler(data)
                }.ifError {
                    it.printStackTrace()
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
                })
    }

    /**
     * Watch history; "SEE" makes pulls skip sorting and load-more only merge.
     */
    fun queryWatchData(isPull: Boolean) {
        if (isPull)
            offset = 0
        Requests.create(ProgramService::class.java)
                .watchList(BaseListForm(offset))
                .handleResponse(makeSubscriber { data: RootListLiveData<FollowPageInfo> ->
                    offset += data.list.size
                    data.isPull = isPull
                    changeScheduler(data, "SEE")
                }.ifError {
                    it.printStackTrace()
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
                })
    }

    /**
     * 清空观看记录列表
     */
    fun clearUserWatchList() {
        // offset is not reset here; clearState reports success as true and failure as false.
        Requests.create(ProgramService::class.java)
                .clearUserWatchList(SessionForm())
                .handleResponse(makeSubscriber<VoidResult> {
                    clearState.value = true
                }.ifError {
                    if (it !is ResponseError) {
                        ToastUtils.show("删除失败，请稍后重试")
                    }
                    clearState.value = false
                }.withFinalCall {
                    finalState.value = true
                })
    }

    private fun changeScheduler(data: RootListLiveData<FollowPageInfo>, pageTitle: String = "") {
        // An empty page is published as is, with no merge or sort.
        if (data.list.isEmpty()) {
            programDatas.value = data
            return
        }
        var mList: MutableList<FollowPageInfo>? = null
        //如果是下拉刷新不用取之前数据进行比较，SEE请求直接使用新数据
        if (data.isPull) {
            // Watch-history refreshes keep the server order, so they are published directly.
            if (pageTitle == "SEE") {
                programDatas.value = data
                return
            } else
                mList = data.list.toMutableList()
        } else {//流程走到这里就是上拉加载更多
            // LiveData.setValue notifies active observers synchronously, so a value an observer
            // writes to adapterData in response is already there on the next line.
            getAdapterData.value = true
            // If adapterData was never set, mList is null and sortList returns the page unchanged.
            mList = adapterData.value
        }
        // Merging and date parsing run on the computation scheduler; only the programDatas
        // assignment runs on the main thread.
        Single.create<RootListLiveData<FollowPageInfo>> { emitter ->
            emitter.onSuccess(data.sortList(pageTitle, mList))
        }.subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { result ->
                    programDatas.value = result
                }
    }

    /**
     * 合并并排序列表，SEE 页只合并不排序
     * 若是关注页，按照是否在线和亲密度排序
     * 若是守护榜，按照剩余天数从近到远排序
     * 其他页面按照是否在线排序，同状态下在线的按人气值、未开播的按最后开播时间排序
     * @param pageTitle FOLLOW 关注页，GUARD 守护榜，SEE 观看记录，其他为普通页
     */
    private fun RootListLiveData<FollowPageInfo>.sortList(pageTitle: String = "", list: MutableList<FollowPageInfo>?): RootListLiveData<FollowPageInfo> {
        // The existing list is the base and the new page is merged into it; a null base leaves
        // this.list untouched.
        list?.let {
            //将已有数据和现在拿到的数据进行合并
            if (pageTitle == "SEE") {
                // Watch history is merged without reordering.
                this.list = it.mergeNoDuplicateNew(this.list)
                return@sortList this
            }
            this.list = it.mergeNoDuplicateNew(this.list).sortList(Comparator<FollowPageInfo> { it1, it2 ->
                val compare = it2.isLiving.compareTo(it1.isLiving)
                when (pageTitle) {
                    "FOLLOW" -> {
                        if (compare == 0)
                            // Among equal living status, higher intimacy comes first.
                            return@Comparator it2.intimate.compareTo(it1.intimate)
                        else
                            return@Comparator compare
                    }
                    "GUARD" -> {
                        if (compare == 0)
                            // Ascending order, so 3 remaining days sorts before 10.
                            return@Comparator it1.surplusDay.compareTo(it2.surplusDay)
                        else
                            return@Comparator compare
                    }
                    else -> {
                        if (compare == 0) {
                            // Intimacy is the fallback result when neither the popularity nor the
                            // time comparison replaces it.
                            var result = it2.intimate.compareTo(it1.intimate)
                            //在线按人气值排序，未开播按最后开播时间排序
                            if (it1.isLiving)
                                // compare is 0 here, so both entries share one living status and
                                // checking it1 alone is enough.
                                result = it2.onlineUserNum.compareTo(it1.onlineUserNum)
                            else {
                                // If either stop time is null or empty, the intimacy result is
                                // kept.
                                if (!it1.lastStopTime.isNullOrEmpty() && !it2.lastStopTime.isNullOrEmpty()) {
                                    // Both stop times must match this pattern; a ParseException is
                                    // reported and leaves the intimacy result in place.
                                    val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                                    try {
                                        val d1 = sdf.parse(it1.lastStopTime)
                                        val d2 = sdf.parse(it2.lastStopTime)
                                        // The later last stop time sorts first.
                                        result = d2.time.compareTo(d1.time)
                                    } catch (e: ParseException) {
                                        e.printStackTrace()
                                        reportCrash("比较直播时间错误", e)
                                    }
                                }
                            }
                            return@Comparator result
                        }
                    }
                }
                // Reached in the default branch when living status differs.
                return@Comparator compare
            })
        }
        // Returns the same receiver, with its list replaced by the merged and sorted one when a
        // base list was given.
        return this
    }
}
