/*
 * Holds state for a PK ranking screen that observes these LiveData fields. Each action wraps the
 * program id in a ProgramIdForm, sends it through LiveRoomService and passes the call to
 * handleResponse. The subscriber block then sets one field: stageOpenFlag after opening, and
 * currentState after a match or a cancel. currentState takes the Rank_ constants, moving to
 * Rank_Match on stageMatch and back to Rank_Applyed on cancelMatch.
 */
package com.veldalin.lingmeng.lmcore.viewmodel

import androidx.lifecycle.MutableLiveData
import com.veldalin.lingmeng.common.basic.Requests
import com.veldalin.lingmeng.common.bean.beans.PkRankLastChampionInfo
import com.veldalin.lingmeng.common.bean.beans.RankMathCountDownData
import com.veldalin.lingmeng.common.bean.beans.VoidResult
import com.veldalin.lingmeng.common.bean.form.ProgramIdForm
import com.veldalin.lingmeng.common.commonviewmodel.BaseViewModel
import com.veldalin.lingmeng.common.net.requestservice.LiveRoomService
import com.veldalin.lingmeng.common.suger.handleResponse

/**
 * @description:Pk排位界面的状态管理
 */
class PkMainViewModel :BaseViewModel(){

    /**
     * These are the values written to currentState. Of them, this class itself only ever sets
     * Rank_Match and Rank_Applyed.
     */
    companion object {
        //未参与排位
        const val Rank_No_Join = "Rank_No_Join"
        //排位等待中
        const val Rank_Waiting = "Rank_Waiting"
        //排位已报名
        const val Rank_Applyed = "Rank_Applyed"
        //匹配中
        const val Rank_Match = "Rank_Match"
        //PK排位挑战中
        const val Rank_Working = "Rank_Working"
        //PK排位处罚
        const val Rank_Punishment = "Rank_Punishment"
        //PK排位结束
        const val Rank_Finished = "Rank_Finished"
    }

    /**
     * Created lazily, so Requests.create runs once, on the first action that needs the service.
     */
    private val liveRoomService: LiveRoomService by lazy {
        Requests.create(LiveRoomService::class.java)
    }

    val lastChampionResult: MutableLiveData<PkRankLastChampionInfo> by lazy {
        MutableLiveData<PkRankLastChampionInfo>()
    }

    val refresh: MutableLiveData<Boolean> by lazy {
        MutableLiveData<Boolean>()
    }

    val errorStatus:MutableLiveData<Boolean> by lazy {
        MutableLiveData<Boolean>()
    }

    val innerLayoutFlag:MutableLiveData<Boolean> by lazy {
        MutableLiveData<Boolean>()
    }

    val stageOpenFlag:MutableLiveData<Boolean> by lazy {
        MutableLiveData<Boolean>()
    }
    val surplusCount:MutableLiveData<Int> by lazy {
        MutableLiveData<Int>()
    }

    /**
     * Stays unset until a match or cancel response reaches its subscriber.
     */
    val currentState:MutableLiveData<String>by lazy {
        MutableLiveData<String>()
    }

    /**
     * 开启阶段
     */
    fun  openState(programId :Int){
        handleResponse(
            liveRoomService.stageOpen(
                ProgramIdForm( programId )
            ),
            makeSubscriber<VoidResult>{
                // This class only ever sets the flag to true, never back to false.
                stageOpenFlag.value = true
            }
        )
    }

    /**
     * 报名匹配
     */
    fun stageMatch(programId: Int){
        handleResponse(
            liveRoomService.stageMatch(ProgramIdForm(programId)),
            makeSubscriber<RankMathCountDownData> {//匹配中
                // The RankMathCountDownData body is not read here; only the state changes.
                currentState.value = Rank_Match
            }
        )
    }

    /**
     * 取消匹配
     */
    fun cancelMatch(programId: Int){
        handleResponse(
            liveRoomService.stageCancel(ProgramIdForm(programId)),
            makeSubscriber<VoidResult> {//取消成功，返回到已报名状态
                currentState.value = Rank_Applyed
            }
        )
    }
}
