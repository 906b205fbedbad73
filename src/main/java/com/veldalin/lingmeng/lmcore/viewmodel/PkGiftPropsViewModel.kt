/*
 * Requests the PK gift props of a program, saves the returned balance, and publishes the gifts of
 * the first returned group to pkGiftsData.
 */
package com.veldalin.lingmeng.lmcore.viewmodel

import androidx.lifecycle.MutableLiveData
import com.veldalin.lingmeng.common.basic.Requests
import com.veldalin.lingmeng.common.bean.beans.LiveGiftDto
import com.veldalin.lingmeng.common.bean.beans.PKGiftBalanceBean
import com.veldalin.lingmeng.common.bean.form.ProgramIdForm
import com.veldalin.lingmeng.common.commonviewmodel.BaseViewModel
import com.veldalin.lingmeng.common.net.requestservice.LiveRoomService
import com.veldalin.lingmeng.common.suger.handleResponse
import com.veldalin.lingmeng.common.utils.BalanceUtils
import com.veldalin.lingmeng.common.utils.ForceUtils

class PkGiftPropsViewModel : BaseViewModel() {
    /**
     * Holds only the gifts of group 0. It is written with value, which LiveData accepts only on
     * the main thread.
     */
    val pkGiftsData by lazy {
        MutableLiveData<List<LiveGiftDto>>()
    }

    /**
     * 获取 pk 礼物信息
     * */
    fun requestGiftPkPropsInfo(programId: Int) {
        handleResponse(
            Requests.create(LiveRoomService::class.java).pkPropInfo(ProgramIdForm(programId)),
            makeSubscriber<PKGiftBalanceBean> {
                BalanceUtils.saveBalance(it.beans)
                val groupInfo = it.groupInfo
                // When groupInfo has no element at index 0, the saved balance still updates but
                // pkGiftsData keeps its previous value.
                val isb = ForceUtils.isIndexNotOutOfBounds(0, groupInfo)
                if (isb) {
                    pkGiftsData.value = groupInfo[0].gifts
                }
            }
        )
    }
}
