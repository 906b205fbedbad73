/*
 * Sends red packets and loads the red-packet page through the live-room service, publishing each
 * outcome to LiveData. Both calls save the balance the server returns before publishing; sending
 * also routes failures to sendError or a toast and posts finalStatus at the end.
 */
package com.veldalin.lingmeng.lmcore.viewmodel

import androidx.lifecycle.MutableLiveData

import com.veldalin.lingmeng.common.basic.Requests
import com.veldalin.lingmeng.common.bean.ResponseError
import com.veldalin.lingmeng.common.bean.beans.RedPacketInfo
import com.veldalin.lingmeng.common.bean.beans.RedPacketPageInfo
import com.veldalin.lingmeng.common.bean.form.RedPacketForm
import com.veldalin.lingmeng.common.commonviewmodel.BaseViewModel
import com.veldalin.lingmeng.common.net.requestservice.LiveRoomService
import com.veldalin.lingmeng.common.suger.handleResponse
import com.veldalin.lingmeng.common.utils.BalanceUtils
import com.veldalin.lingmeng.common.utils.BusiConstant
import com.veldalin.lingmeng.common.utils.ToastUtils

class SendRedPacketViewModel : BaseViewModel() {
    val result: MutableLiveData<RedPacketPageInfo> by lazy {
        MutableLiveData<RedPacketPageInfo>()
    }
    val sendResult: MutableLiveData<RedPacketInfo> by lazy {
        MutableLiveData<RedPacketInfo>()
    }

    /**
     * Receives only errors whose business code is BALENCE_NOT_ENOUGH; other business errors become
     * toasts instead.
     */
    val sendError: MutableLiveData<ResponseError> by lazy {
        MutableLiveData<ResponseError>()
    }
    //表示完结
    val finalStatus: MutableLiveData<Boolean> by lazy {
        MutableLiveData<Boolean>()
    }

    fun sendPacket(programId: Int, userId: Long, beans: Long, title: String, type: String) {
        handleResponse(
            Requests.create(LiveRoomService::class.java).sendRedPacket(
                RedPacketForm(
                    programId,
                    userId,
                    beans,
                    title,
                    type
                )
            ),
            makeSubscriber<RedPacketInfo> {
                // Saved before publishing, so sendResult observers already see the updated
                // surplus.
                BalanceUtils.saveBalance(it.surplusBeans)
                // The requested type is copied onto the response so observers know which kind was
                // sent.
                it.redType = type
                sendResult.value = it
            }.ifError {
                    if (it is ResponseError) {
                        when (it.busiCode) {
                            BusiConstant.ErrorCodes.BALENCE_NOT_ENOUGH -> {
                                sendError.value = it
                            }
                            else -> {
                                ToastUtils.show(it.busiMessage)
                            }
                        }
                    } else {
                        // Any failure that is not a ResponseError gets one generic network
                        // message.
                        ToastUtils.show("网络出现了问题~")
                    }
                }.withFinalCall {
                    // Only ever set to true, so the arrival of the event carries the signal, not
                    // its value.
                    finalStatus.value = true
                }
        )
    }

    fun queryPage() {
        handleResponse(
            Requests.create(LiveRoomService::class.java).queryRedPacketPage(),
            makeSubscriber {
                // Saves the page's bean balance before the page is published.
                BalanceUtils.saveBalance(it.beans)
                result.value = it
            }
        )
    }


}
