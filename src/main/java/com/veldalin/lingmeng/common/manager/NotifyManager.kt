/*
 * Fetches the new-message count through MessageService and stores it in getMessageCount of the
 * MainViewModel scoped to the given activity. The object is its own RequestCaller, so
 * makeSubscriber builds the subscriber that handleResponse feeds.
 */
package com.veldalin.lingmeng.common.manager

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProviders
import com.veldalin.lingmeng.common.basic.RequestCaller
import com.veldalin.lingmeng.common.basic.Requests
import com.veldalin.lingmeng.common.bean.beans.message.NewMessageBean
import com.veldalin.lingmeng.common.bean.form.MessageForm
import com.veldalin.lingmeng.common.commonviewmodel.MainViewModel
import com.veldalin.lingmeng.common.suger.handleResponse
import com.veldalin.lingmeng.common.utils.StringHelper
import com.veldalin.lingmeng.lmcore.business.requests.MessageService

/**
 * The message centre's news: the count of unread messages goes to the main screen (the mine tab
 * shows it).
 */
object NotifyManager : RequestCaller {

    /**
     * Returns whatever StringHelper.uuid yields on each call; nothing is cached here.
     */
    override fun getRequestCallerId(): String = StringHelper.uuid()

    fun checkIsNewVersion(activity: FragmentActivity) {
        val viewModel = ViewModelProviders.of(activity).get(MainViewModel::class.java)
        Requests.create(MessageService::class.java).queryNewMsg(MessageForm()).handleResponse(makeSubscriber<NewMessageBean> {
            // A missing newCount is written as 0 rather than null.
            viewModel.getMessageCount.value = it.newCount ?: 0
        })
    }
}
