/*
 * Feeds the wallet screen through lazily created LiveData: queryEntranceList publishes fixed id
 * lists for the earning and spending entrances, and queryRandomProgram requests a random program
 * via UserService and publishes its programId.
 */
package com.veldalin.lingmeng.lmcore.viewmodel

import androidx.lifecycle.MutableLiveData

import com.veldalin.lingmeng.common.basic.Requests
import com.veldalin.lingmeng.common.bean.beans.RandomProgramInfo
import com.veldalin.lingmeng.common.commonviewmodel.BaseViewModel
import com.veldalin.lingmeng.common.net.requestservice.UserService
import com.veldalin.lingmeng.common.suger.handleResponse

import java.util.ArrayList

/**
 * 我的钱包
 *
 * 1，收益/消费入口
 */
class UserWalletViewModel : BaseViewModel() {
    /**
     * 收益列表
     */
    val earnResult by lazy {
        MutableLiveData<ArrayList<Int>>()
    }

    /**
     * 花费
     */
    val expenseResult by lazy {
        MutableLiveData<ArrayList<Int>>()
    }

    /**
     * 系返节目
     */
    val programIdResult by lazy {
        MutableLiveData<Int>()
    }

    fun queryEntranceList() {
        // postValue hands the lists to the main thread, so this may be called from any thread.
        earnResult.postValue(arrayListOf(1,2))
        expenseResult.postValue(arrayListOf(3,4))

    }

    fun queryRandomProgram(){
        val subscriber = makeSubscriber<RandomProgramInfo> {
            // setValue, unlike postValue above, must run on the main thread.
            programIdResult.value = it.programId
        }
        handleResponse(Requests.create(UserService::class.java).queryRandomProgram(),subscriber)
    }

    var customerUrl: String? = null

}
