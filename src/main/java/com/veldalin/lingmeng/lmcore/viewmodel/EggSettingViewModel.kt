/*
 * Keeps the hammer settings and the backpack's selected-gift state as live data for the screens
 * sharing this model. The two update calls send a request and publish the state the server
 * returns, instead of flipping the value locally, so what is shown follows the server. On a
 * ResponseError they only show its message, and the live data keeps its old value. The other
 * fields are set by the screens.
 */
package com.veldalin.lingmeng.lmcore.viewmodel

import androidx.lifecycle.MutableLiveData
import com.veldalin.lingmeng.common.basic.Requests
import com.veldalin.lingmeng.common.bean.ResponseError
import com.veldalin.lingmeng.common.bean.beans.EggUpdateBean
import com.veldalin.lingmeng.common.bean.beans.LastShowGiftStateBean
import com.veldalin.lingmeng.common.bean.beans.LiveGiftDto
import com.veldalin.lingmeng.common.bean.form.EmptyForm
import com.veldalin.lingmeng.common.commonviewmodel.BaseViewModel
import com.veldalin.lingmeng.common.net.requestservice.UserService
import com.veldalin.lingmeng.common.suger.handleResponse
import com.veldalin.lingmeng.common.utils.ToastUtils

/**
 * 主播背包里砸蛋锤的设置：匿名、幸运锤/高级锤，以及选中礼物的说明弹窗
 */
class EggSettingViewModel : BaseViewModel() {

    /** 匿名砸蛋 */
    val anonymousState by lazy { MutableLiveData<Boolean>() }

    /** true 是幸运锤，false 是高级锤 */
    val eggLuckyState by lazy { MutableLiveData<Boolean>() }

    /** 背包里选中的礼物 */
    val mSelectGiftData by lazy { MutableLiveData<LiveGiftDto>() }

    /** 上次显示说明的礼物 */
    val mCurrentGiftLastClickShowExplainBean by lazy { MutableLiveData<LastShowGiftStateBean>() }

    /** 点击的礼物在屏幕上的位置：x、y、宽、高 */
    val locationData by lazy { MutableLiveData<IntArray>() }

    /** 切换匿名，服务器返回切换后的状态 */
    fun updateAnonymous() {
        // The request has no body; the new anonymous state is taken from the answer.
        Requests.create(UserService::class.java).updateAnonymous(EmptyForm()).handleResponse(makeSubscriber<Boolean> {
            anonymousState.value = it
        }.ifError {
            // Only a ResponseError shows a toast here; other failures leave no message from this
            // call.
            if (it is ResponseError) ToastUtils.show(it.busiMessage)
        })
    }

    /** 切换幸运锤和高级锤 */
    fun updateEggPattern() {
        Requests.create(UserService::class.java).updateLuckyHitEgg().handleResponse(makeSubscriber<EggUpdateBean> {
            // luckyHitEgg true means the lucky hammer and false the advanced one, as eggLuckyState
            // expects.
            eggLuckyState.value = it.luckyHitEgg
        }.ifError {
            if (it is ResponseError) ToastUtils.show(it.busiMessage)
        })
    }
}
