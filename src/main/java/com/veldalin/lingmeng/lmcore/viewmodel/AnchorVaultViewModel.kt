/*
 * Exposes a program's vault to the UI: it loads the vault info, sends a contribution and then
 * reloads the vault, and pages through a contribution ranking. Each request goes through
 * handleResponse, and its outcome is posted to one of the LiveData fields. The ranking requests
 * share the mutable offset, which a pull refresh resets and each successful page advances.
 */
package com.veldalin.lingmeng.lmcore.viewmodel

import androidx.lifecycle.MutableLiveData
import com.veldalin.lingmeng.common.basic.Requests
import com.veldalin.lingmeng.common.bean.ResponseError
import com.veldalin.lingmeng.common.bean.beans.AnchorVaultInfo
import com.veldalin.lingmeng.common.bean.beans.AnchorVaultRankInfo
import com.veldalin.lingmeng.common.bean.beans.DebrisParams
import com.veldalin.lingmeng.common.bean.form.DebrisForm
import com.veldalin.lingmeng.common.commonviewmodel.BaseViewModel
import com.veldalin.lingmeng.common.net.requestservice.LiveRoomService
import com.veldalin.lingmeng.common.suger.FunctionsAndActions
import com.veldalin.lingmeng.common.suger.handleResponse
import com.veldalin.lingmeng.common.utils.ToastUtils

class AnchorVaultViewModel : BaseViewModel() {

    /**
     * Paging offset for the ranking, equal to the number of rank entries loaded since the last
     * pull. For example, a pull that returns 20 entries sets it to 20, and the next load-more
     * request asks from 20.
     */
    var offset: Int = 0

    val result by lazy {
        MutableLiveData<AnchorVaultInfo>()
    }

    val contributionResult by lazy {
        MutableLiveData<String>()
    }

    val rankResult by lazy {
        MutableLiveData<AnchorVaultRankInfo>()
    }

    val refreshErrorStatus by lazy {
        MutableLiveData<Boolean>()
    }

    val loadMoreErrorStatus by lazy {
        MutableLiveData<Boolean>()
    }

    val finalStatus by lazy {
        MutableLiveData<Boolean>()
    }

    fun queryMoneyStock(programId: Int) {
        handleResponse(
            Requests.create(LiveRoomService::class.java).queryMoneyStock(
                DebrisForm(programId = programId)
            )
            ,
            makeSubscriber<AnchorVaultInfo> {
                result.value = it
            }
        )
    }

    /**
     * 捐赠金币
     */
    fun save(programId: Int) {
        handleResponse(
            Requests.create(LiveRoomService::class.java).addMoneyStock(
                DebrisForm(programId = programId)
            ),
            makeSubscriber<DebrisParams> {
                // The vault is queried again after a successful contribution so that result
                // reflects the new stock, and then the added amount is published.
                queryMoneyStock(programId)
                contributionResult.value = it.addMoney
            }
        )
    }

    fun queryRankList(isPull: Boolean, programId: Int) {
        // A pull refresh restarts the ranking from the first entry.
        if (isPull) {
            offset = 0
        }
        val observable =
            Requests.create(LiveRoomService::class.java).addMoneyRank(DebrisForm(
                programId = programId, offset = offset
            ))
        val subscriber = makeSubscriber<AnchorVaultRankInfo> {
            // An empty page leaves the offset unchanged, so a repeated load-more asks for the same
            // position.
            offset += it.rankList.size
            // The page is tagged with isPull so that observers of rankResult can tell a refresh
            // from a load-more page.
            it.isPull = isPull
            rankResult.value = it
        }.ifError(FunctionsAndActions.Consumer<Throwable> {
            // The network toast is shown only for throwables that are not ResponseError.
            if (it !is ResponseError) {
                ToastUtils.show("网络出现了问题~")
            }
            // The error flag is chosen by request kind, so a failed refresh and a failed load-more
            // are reported separately.
            if (isPull) {
                refreshErrorStatus.value = true
            } else {
                loadMoreErrorStatus.value = true
            }
        }).withFinalCall(FunctionsAndActions.Action {
            finalStatus.value = true
        })

        handleResponse(observable, subscriber)
    }

}
