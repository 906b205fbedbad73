/*
 * Loads fan-group data through LiveRoomService and publishes each response on its own LiveData for
 * the UI to observe. queryMember and queryWeekRank share one paging offset, which is reset on a
 * pull and advanced by the number of entries each page returns. Their failures go through
 * errorStatus to either the refresh or the load-more error flag, and finalStatus is set after
 * every ranking or task request. The weekly star page also starts a one-second countdown, held in
 * mDisposable and disposed when a new countdown starts or the ViewModel is cleared.
 */
package com.veldalin.lingmeng.lmcore.viewmodel

import androidx.lifecycle.MutableLiveData
import com.veldalin.lingmeng.common.basic.Requests
import com.veldalin.lingmeng.common.bean.ResponseError
import com.veldalin.lingmeng.common.bean.RootListLiveData
import com.veldalin.lingmeng.common.bean.beans.FansGroupV3DescInfo
import com.veldalin.lingmeng.common.bean.beans.FansGroupV3TaskInfo
import com.veldalin.lingmeng.common.bean.beans.FansGroupV3TaskV2Info
import com.veldalin.lingmeng.common.bean.beans.FansGroupV3WelfareInfo
import com.veldalin.lingmeng.common.bean.beans.FansListInfo
import com.veldalin.lingmeng.common.bean.beans.FansRankInfo
import com.veldalin.lingmeng.common.bean.beans.FansV3GroupInfo
import com.veldalin.lingmeng.common.bean.beans.UserFansInfo
import com.veldalin.lingmeng.common.bean.form.FansListForm
import com.veldalin.lingmeng.common.commonviewmodel.BaseViewModel
import com.veldalin.lingmeng.common.net.requestservice.LiveRoomService
import com.veldalin.lingmeng.common.suger.handleResponse
import com.veldalin.lingmeng.common.utils.TimeUtils
import com.veldalin.lingmeng.common.utils.ToastUtils
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

class FansV3ViewModel : BaseViewModel() {

    /**粉丝团v3基本信息*/
    val groupResult: MutableLiveData<FansV3GroupInfo> by lazy { MutableLiveData<FansV3GroupInfo>() }
    /**榜单分页偏移量*/
    private var offset: Int = 0
    /**粉丝榜单数据*/
    val rankResult: MutableLiveData<RootListLiveData<FansListInfo>> by lazy { MutableLiveData<RootListLiveData<FansListInfo>>() }
    /**粉丝团福利信息*/
    val welfareResult: MutableLiveData<FansGroupV3WelfareInfo> by lazy { MutableLiveData<FansGroupV3WelfareInfo>() }
    /**粉丝任务信息*/
    val taskResult: MutableLiveData<FansGroupV3TaskInfo> by lazy { MutableLiveData<FansGroupV3TaskInfo>() }
    /**粉丝任务信息v2*/
    val taskV2Result: MutableLiveData<FansGroupV3TaskV2Info> by lazy { MutableLiveData<FansGroupV3TaskV2Info>() }
    /**说明信息:粉丝特权,每周团福利,粉丝称号*/
    val explainResult: MutableLiveData<FansGroupV3DescInfo> by lazy { MutableLiveData<FansGroupV3DescInfo>() }
    /**
     * Set to true by errorStatus when a pull request fails; loadMoreErrorStatus is the same for
     * load-more requests.
     */
    val refreshErrorStatus: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }
    val loadMoreErrorStatus: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }
    /**
     * Set to true through withFinalCall after ranking and task requests, on success and on failure
     * alike.
     */
    val finalStatus: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }
    val refreshStatus: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }
    val dismissStatus: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }
    /**头部数据信息*/
    val headResult: MutableLiveData<Any?> by lazy { MutableLiveData<Any?>() }
    /**底部的自己的榜单信息*/
    val bottomResult: MutableLiveData<UserFansInfo> by lazy { MutableLiveData<UserFansInfo>() }
    /**
     * Formatted remaining time of the weekly star countdown, updated once per second by
     * startCountDown.
     */
    val countDown: MutableLiveData<String> by lazy { MutableLiveData<String>() }

    /**
     * The running countdown subscription, kept so that only one timer updates countDown at a time.
     */
    private var mDisposable: Disposable? = null


    /**查询粉丝团主页信息*/
    fun queryHomePageV3(programId: Int) {
        val service = Requests.create(LiveRoomService::class.java).queryHomePageV3(FansListForm(programId = programId))
        handleResponse(service, makeSubscriber<FansV3GroupInfo> {
            groupResult.value = it
        })
    }

    /**
     * 粉丝用户总榜
     */
    fun queryMember(programId: Int, isPull: Boolean) {
        // A pull restarts paging from the first entry; a load-more keeps the offset reached by
        // earlier pages.
        if (isPull) {
            offset = 0
        }
        val service = Requests.create(LiveRoomService::class.java)
        handleResponse(service.allRank(FansListForm(offset = offset, programId = programId)), makeSubscriber<FansRankInfo> {
            // The offset moves by the count actually returned, so with 20 entries the next
            // load-more asks from offset 20; an empty or null list leaves it unchanged.
            offset += it.fansInfos?.size ?: 0
            rankResult.value = RootListLiveData<FansListInfo>().apply {
                pull = isPull
                hasMore = it.hasMore
                list = it.fansInfos ?: arrayListOf()
            }
        }.ifError { errorStatus(it, isPull) }.withFinalCall { finalStatus.value = true })
    }

    /**
     * 粉丝周星信息 和 所有粉丝的周榜信息
     */
    fun queryWeekRank(pageName: String, programId: Int, isPull: Boolean) {
        if (isPull) {
            offset = 0
        }
        // Only the exact page name "FansWeek" asks for this week's ranking; any other name asks
        // with thisWeek "False".
        val entity = if (pageName == "FansWeek") {
            FansListForm(offset = offset, programId = programId, thisWeek = "True")
        } else {
            FansListForm(offset = offset, programId = programId, thisWeek = "False")
        }
        handleResponse(Requests.create(LiveRoomService::class.java).weekRank(entity), makeSubscriber<FansRankInfo> {
            offset += it.fansInfos?.size ?: 0
            // On the weekly star page the whole list is shown and the award info fills the header.
            val list = if (pageName == "FansWeek") {
                headResult.value = it.superFansAwardInfo
                startCountDown(it.leftSeconds)
                it.fansInfos
            } else {
                // On other pages the first entry of a pulled page becomes the header. With 20
                // entries the header takes one, the list gets 19, and the offset still grows by
                // 20, so the next page does not repeat the header.
                if (!it.fansInfos.isNullOrEmpty()) {
                    if (isPull) {
                        val info = it.fansInfos!!.first()
                        headResult.value = info.apply { superAnchorFramePic = it.superAnchorFramePic }
                        try {
                            it.fansInfos!!.subList(1, it.fansInfos!!.size)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            null
                        }
                    } else {
                        it.fansInfos
                    }
                } else {
                    // An empty or null page clears the header.
                    headResult.value = null
                    it.fansInfos
                }
            }
            rankResult.value = RootListLiveData<FansListInfo>().apply {
                pull = isPull
                hasMore = it.hasMore
                this.list = list ?: arrayListOf()
            }
            // The caller's own ranking entry for the bottom bar, published on every successful
            // page.
            bottomResult.value = it.self
        }.ifError { errorStatus(it, isPull) }.withFinalCall { finalStatus.value = true })
    }

    /**
     * 获取福利数据
     */
    fun queryFansGroupWelfare(programId: Int) {
        val service = Requests.create(LiveRoomService::class.java).queryFansGroupWelfare(FansListForm(programId = programId))
        handleResponse(service, makeSubscriber<FansGroupV3WelfareInfo> {
            welfareResult.value = it
        })
    }

    /**
     * 获取用户任务信息
     */
    fun queryFansGroupTask(programId: Int) {
        // Task failures are reported as refresh errors, since errorStatus is always passed true
        // here.
        handleResponse(Requests.create(LiveRoomService::class.java).queryFansGroupTask(FansListForm(programId = programId)),
                makeSubscriber<FansGroupV3TaskInfo> {
                    taskResult.value = it
                }.ifError { errorStatus(it, true) }
                        .withFinalCall { finalStatus.value = true })
    }

    /**
     * 获取用户任务信息v2
     */
    fun queryFansGroupTaskV2(programId: Int, period: String? = null) {
        handleResponse(Requests.create(LiveRoomService::class.java)
                .queryFansGroupTaskV2(FansListForm(programId = programId, period = period)),
                makeSubscriber<FansGroupV3TaskV2Info> {
                    taskV2Result.value = it
                }.ifError { errorStatus(it, true) }
                        .withFinalCall { finalStatus.value = true })
    }

    /**
     * 查询粉丝说明
     * @param type String     //说明类型：粉丝特权（FansPrivilege）、每周团福利（WelfareDesc），其余为粉丝称号
     */
    fun queryFansDesc(type: String) {
        handleResponse(Requests.create(LiveRoomService::class.java)
                .queryFansDesc(FansListForm(type = type)),
                makeSubscriber<FansGroupV3DescInfo> {
                    // Picks the dialog title from the requested type and stores it on the response
                    // before publishing it.
                    var title = when (type) {
                        "FansPrivilege" -> "粉丝特权说明"
                        "WelfareDesc" -> "什么是每周团福利"
                        else -> "粉丝称号说明"
                    }
                    explainResult.value = it.apply { this.title = title }
                })
    }


    /**
     * A toast is shown only for errors that are not ResponseError; either way, exactly one of the
     * two error flags is set, chosen by isPull.
     */
    private fun errorStatus(error: Throwable, isPull: Boolean) {
        if (error !is ResponseError) {
            ToastUtils.show("网络出现了问题~")
        }
        if (isPull) {
            refreshErrorStatus.value = true
        } else {
            loadMoreErrorStatus.value = true
        }
    }

    /**
     * Counts down from time seconds. With time 3, interval emits 0 to 3 (take 4), so countDown
     * shows 3, 2, 1 and 0. A zero or negative time shows 0 at once without starting a timer.
     */
    private fun startCountDown(time: Long) {
        // Disposing first stops an earlier countdown from also writing countDown after a refresh.
        mDisposable?.dispose()
        if (time <= 0L) {
            countDown.value = TimeUtils.countDownTimeFormat4(0L)
            return
        }
        mDisposable = Observable.interval(0, 1, TimeUnit.SECONDS)
                .take(1 + time)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { countDown.value = TimeUtils.countDownTimeFormat4(time - it) }
    }

    /**
     * Stops the countdown so it does not keep running after the ViewModel is gone.
     */
    override fun onCleared() {
        super.onCleared()
        mDisposable?.dispose()
    }
}
