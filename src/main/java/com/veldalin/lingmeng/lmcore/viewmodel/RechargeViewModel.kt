/*
 * Fetches the user's coin balance from the live-room service and writes the returned beans to
 * BalanceUtils. No LiveData is exposed, so callers read the balance from BalanceUtils rather than
 * from this ViewModel.
 */
package com.veldalin.lingmeng.lmcore.viewmodel

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProviders

import com.veldalin.lingmeng.common.basic.Requests
import com.veldalin.lingmeng.common.bean.beans.BeansResult
import com.veldalin.lingmeng.common.bean.form.SessionForm
import com.veldalin.lingmeng.common.commonviewmodel.BaseViewModel
import com.veldalin.lingmeng.common.net.requestservice.LiveRoomService
import com.veldalin.lingmeng.common.suger.handleResponse
import com.veldalin.lingmeng.common.utils.BalanceUtils

/**
 * @Description 刷新余额
 */
class RechargeViewModel : BaseViewModel() {

    /**
     * Only a success block is attached, so a failed request leaves the stored balance unchanged.
     */
    fun refreshBalance() {
        handleResponse(Requests.create(LiveRoomService::class.java).getUserCoin(SessionForm()),
                makeSubscriber<BeansResult> {
                    BalanceUtils.saveBalance(it.beans)
                })
    }

    companion object {
        fun synchronousBalance(context: FragmentActivity) {
            // ViewModelProviders.of scopes the instance to the given activity, so repeated calls
            // from the same activity reuse one RechargeViewModel.
            val viewModel = ViewModelProviders.of(context).get(RechargeViewModel::class.java)
            viewModel.refreshBalance()
        }
    }
}
