/*
 * Fetches the games for a program from LiveRoomService and publishes them through the gameList
 * LiveData. Callers observe gameList and start a load with gameList(programId).
 */
package com.veldalin.lingmeng.lmcore.viewmodel

import androidx.lifecycle.MutableLiveData
import com.veldalin.lingmeng.common.basic.Requests
import com.veldalin.lingmeng.common.bean.beans.SingleGame
import com.veldalin.lingmeng.common.bean.form.LiveForm
import com.veldalin.lingmeng.common.commonviewmodel.BaseViewModel
import com.veldalin.lingmeng.common.net.requestservice.LiveRoomService
import com.veldalin.lingmeng.common.suger.handleResponse

class GameMoreViewModel:BaseViewModel(){

    val gameList: MutableLiveData<List<SingleGame>> by lazy{ MutableLiveData<List<SingleGame>>() }

    fun gameList(programId: Int){
        val observable = Requests.create(LiveRoomService::class.java).gameList(LiveForm(programId))
        observable.handleResponse(makeSubscriber<List<SingleGame>> {
                    // Assigning value is allowed only on the main thread, and each success
                    // replaces the previous list as a whole.
                    gameList.value = it
                }
                .ifError {
                    // Failures are only printed, so gameList keeps its last value and observers
                    // see no change.
                    it.printStackTrace()
                })

    }
}
