/*
 * Loads the activity-message list and publishes the outcome through three LiveData fields.
 * Observers watch these fields after calling getMessageList.
 */
package com.veldalin.lingmeng.lmcore.viewmodel

import androidx.lifecycle.MutableLiveData

import com.veldalin.lingmeng.common.basic.Requests
import com.veldalin.lingmeng.common.bean.beans.message.ActMessageBean
import com.veldalin.lingmeng.common.commonviewmodel.BaseViewModel
import com.veldalin.lingmeng.common.suger.handleResponse
import com.veldalin.lingmeng.lmcore.business.requests.MessageService

class ActCenterViewModel : BaseViewModel() {

    companion object {
        private const val limit = 20
    }

    // Getter renamed on the JVM so it does not clash with getMessageList()
    @get:JvmName("getMessageList_2")
    val messageList by lazy { MutableLiveData<ArrayList<ActMessageBean>>() }
    /**
     * Set to true only when the request fails, and messageList keeps its previous value.
     */
    val refreshErrorStats by lazy { MutableLiveData<Boolean>() }
    /**
     * Set to true after the request finishes, whether it succeeded or failed, so observers can end
     * a refresh indicator.
     */
    val finalState by lazy { MutableLiveData<Boolean>() }
    fun getMessageList() {
        val observable = Requests.create(MessageService::class.java)
                .queryActMsg()
        val subscriber = makeSubscriber<ArrayList<ActMessageBean>> {
            messageList.value = it
        }.ifError {
            refreshErrorStats.value = true
        }.withFinalCall {
            finalState.value = true
        }
        observable.handleResponse(subscriber)
    }

}
