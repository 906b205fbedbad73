/*
 * Drives an audience-list screen and guard purchases for one live program, publishing every
 * outcome through LiveData fields. queryList pages through one of four lists, carrying an offset
 * across calls and keeping royal pages locally. Both purchase methods post to guardSuccess or
 * errorStatus, and all three requests set finalStatus when they finish. guardExpense links the
 * flows: a guard-list query fills it and the guard purchase statistics later read it.
 */
package com.veldalin.lingmeng.lmcore.viewmodel

import androidx.lifecycle.MutableLiveData

import com.veldalin.lingmeng.common.basic.Requests
import com.veldalin.lingmeng.common.bean.ResponseError
import com.veldalin.lingmeng.common.bean.beans.NewOnlineLiveData
import com.veldalin.lingmeng.common.bean.beans.OnlineUserInfo
import com.veldalin.lingmeng.common.bean.beans.VoidResult
import com.veldalin.lingmeng.common.bean.form.MallBuyForm
import com.veldalin.lingmeng.common.bean.form.OnLineForm
import com.veldalin.lingmeng.common.commonviewmodel.BaseViewModel
import com.veldalin.lingmeng.common.net.requestservice.LiveRoomService
import com.veldalin.lingmeng.common.sdk.interfaces.IStatistics
import com.veldalin.lingmeng.common.sdk.service.LingMengService
import com.veldalin.lingmeng.common.suger.mergeNoDuplicateNew
import com.veldalin.lingmeng.common.suger.handleResponse
import com.veldalin.lingmeng.common.utils.ToastUtils

import io.reactivex.disposables.Disposable

class NewOnLineViewModel : BaseViewModel(){

    private var balanceDisposable : Disposable? = null

    /**
     * Set only from the spend of a successful guard-list response; while it is still null,
     * guardStatistics falls back to 100000.
     */
    var guardExpense:Long? = null
    /**
     * 观众列表的类型
     * 游客 normal
     * 守护 guard
     * 富豪 royal
     * 管理 manager
     */
    //当前偏移量
    var offset = 0

    /**
     * Receives each successful page; for the royal tag its royalHonorList holds every royal entry
     * gathered so far, not just the new page.
     */
    val listResult: MutableLiveData<NewOnlineLiveData<OnlineUserInfo>> by lazy {
        MutableLiveData<NewOnlineLiveData<OnlineUserInfo>>()
    }

    val refreshErrorStatus: MutableLiveData<Boolean> by lazy {
        MutableLiveData<Boolean>()
    }
    val loadMoreErrorStatus: MutableLiveData<Boolean> by lazy {
        MutableLiveData<Boolean>()
    }
    /**
     * 请求网络结束后调用
     */
    val finalStatus: MutableLiveData<Boolean> by lazy {
        MutableLiveData<Boolean>()
    }

    val guardSuccess: MutableLiveData<Boolean> by lazy {
        MutableLiveData<Boolean>()
    }

    /**
     * Holds only server ResponseError failures from purchases; other purchase failures show a
     * toast instead.
     */
    val errorStatus: MutableLiveData<ResponseError> by lazy {
        MutableLiveData<ResponseError>()
    }

    /**
     * 守护购买
     */
    fun buyGuard(programId: Int,guardId:Int) {
        val observable = Requests.create(LiveRoomService::class.java)
            .openGuard(MallBuyForm(guardId, programId))
        val subscriber = makeSubscriber<VoidResult> {
            guardSuccess.value = true
            // Runs only for the paid guard, so the statistics use whatever guardExpense the last
            // guard-list query left.
            guardStatistics(programId)
        }.ifError {
            if (it is ResponseError){
                errorStatus.value = it
            }else{
                ToastUtils.show("网络异常!")
            }
        }.withFinalCall {
            finalStatus.value = true
        }
        handleResponse(observable,subscriber)
    }


    /**
     * 购买体验守护
     */
    fun buyExperienceGuard(programId: Int){
        val observable = Requests.create(LiveRoomService::class.java)
            .openExperienceGuard(MallBuyForm(9, programId))
        val subscriber = makeSubscriber<VoidResult> {
            guardSuccess.value = true
        }.ifError {
            if (it is ResponseError){
                errorStatus.value = it
            }else{
                ToastUtils.show("网络异常!")
            }
        }.withFinalCall {
            finalStatus.value = true
        }
        handleResponse(observable,subscriber)
    }

    fun queryList(tagNames: String, isPull: Boolean, programId: Int) {
        // A pull restarts paging from zero; load-more keeps the offset left by earlier successes.
        if (isPull) {
            offset = 0
        }

        val subscriber = makeSubscriber<NewOnlineLiveData<OnlineUserInfo>> {
            // Advances by the items actually received, e.g. a pull returning 20 leaves offset 20,
            // so the next load-more asks from 20; a failure leaves it unchanged.
            offset += it.list.size
            it.pull = isPull
            when(tagNames){
                "royal"->{
                    // A pull replaces the stored royal list; otherwise the page is merged into a
                    // copy with mergeNoDuplicateNew, a null page counting as empty.
                    this@NewOnLineViewModel.mRoyalList = if(isPull) it.royalHonorList else mRoyalList?.toMutableList()?.mergeNoDuplicateNew(it.royalHonorList ?: arrayListOf<OnlineUserInfo>()) ?: arrayListOf()
                    // The response carries a fresh ArrayList of the whole stored list, so
                    // observers never hold mRoyalList itself.
                    listResult.value = it.apply { this.royalHonorList = ArrayList(mRoyalList ?: arrayListOf<OnlineUserInfo>())}
                }
                "guard"->{
                    guardExpense = it.spend
                    listResult.value = it
                }
                else->{
                    listResult.value = it
                }
            }
        }.ifError {
            // Server ResponseErrors get no toast here, but both kinds still flag the refresh or
            // load-more error.
            if (it !is ResponseError){
                ToastUtils.show("网络出现了问题~")
            }

            if (isPull){
                refreshErrorStatus.value = true
            }else{
                loadMoreErrorStatus.value = true
            }
        }.withFinalCall {
            finalStatus.value = true
        }

        val observable = Requests.create(LiveRoomService::class.java)
        // Any tag other than guard, royal or manager falls back to the normal list.
        when(tagNames){
            "guard"->{
                handleResponse(observable.queryGuardList(OnLineForm(programId,offset)), subscriber)
            }
            "royal"->{
                handleResponse(observable.queryRoyalList(OnLineForm(programId,offset)), subscriber)
            }
            "manager"->{
                handleResponse(observable.queryManagerList(OnLineForm(programId,offset)), subscriber)
            }
            else->{
                handleResponse(observable.queryNormalList(OnLineForm(programId,offset)), subscriber)
            }
        }

    }

    /**
     * 守护埋点
     */
    private fun guardStatistics(programId: Int){

        LingMengService.getService(IStatistics::class.java)?.onCoreBehavior("守护")
        // Reports 0.3 times the spend as the amount, e.g. spend 200000 gives 60000.0, or 30000.0
        // while guardExpense is null.
        LingMengService.getService(IStatistics::class.java)?.onExpend("守护","1","守护",(((guardExpense?:100000L).toDouble()) * 0.3).toString(),programId.toString())
    }

    /**
     * Royal entries gathered across pages; null until the first royal success.
     */
    private var mRoyalList: List<OnlineUserInfo>? = null

}
