/*
 * Loads return-welfare data and claims its rewards through UserService, publishing each result in
 * LiveData for a screen to observe. queryPackageData fills returnBeanData, getFirstState and
 * discountStatus from one response, and each claim method updates its own LiveData from its
 * request's result. drawDiscount edits the bean held in returnBeanData, so it has an effect only
 * after queryPackageData has delivered one.
 */
package com.veldalin.lingmeng.lmcore.viewmodel

import androidx.lifecycle.MutableLiveData
import com.veldalin.lingmeng.common.basic.Requests
import com.veldalin.lingmeng.common.bean.beans.ReturnAwardGiftBean
import com.veldalin.lingmeng.common.bean.beans.ReturnBean
import com.veldalin.lingmeng.common.bean.form.BoxReturnForm
import com.veldalin.lingmeng.common.commonviewmodel.BaseViewModel
import com.veldalin.lingmeng.common.net.requestservice.UserService
import com.veldalin.lingmeng.common.suger.handleResponse
import com.veldalin.lingmeng.common.suger.whatEver

class ReturnViewModel : BaseViewModel() {

    private val mUserService: UserService by lazy { Requests.create(UserService::class.java) }

    val ORIGIN = "ORIGIN"
    val DRAWDISCOUNT = "DRAWDISCOUNT"
    val BOUGHT = "BOUGHT"

    val mGetFirstStatus by lazy { MutableLiveData<Boolean>() }

    val returnBeanData by lazy { MutableLiveData<ReturnBean>() }

    val returnAwardGiftData by lazy { MutableLiveData<List<ReturnAwardGiftBean>>() }

    /**
     * 第一个礼包是否待领取
     */
    val getFirstState by lazy { MutableLiveData<Boolean>() }

    /**
     * 折扣状态
     */
    val discountStatus by lazy { MutableLiveData<String>() }

    /**
     * 领取的礼物包对象
     */
    val boxGiftBean by lazy { MutableLiveData<ReturnAwardGiftBean>() }


    val paySuccessState by lazy { MutableLiveData<Boolean>() }

    /**
     * 领取任务奖励成功
     */
    val saveTaskSuccess by lazy { MutableLiveData<Boolean>() }

    fun queryPackageData() {
        val request = mUserService.callBackThreeWelfare()
        handleResponse(request, makeSubscriber {
            getFirstState.value = it.oneWaitReceive
            returnBeanData.value = it
            // Order matters: if hasBuy and drawDiscount are both true, the result is BOUGHT. A
            // null welfareTwoVO, or both flags false or null, gives ORIGIN.
            discountStatus.value = if (it.welfareTwoVO?.hasBuy == true) {
                BOUGHT
            }else if(it.welfareTwoVO?.drawDiscount == true){
                DRAWDISCOUNT
            }else {
                ORIGIN
            }
        })
    }

    /**
     * 领取第一个礼物包
     */
    fun saveBackOneWelfare() {
        val repose = mUserService.saveBackOneWelfare()
        handleResponse(repose, makeSubscriber {
            // Clears the waiting flag and signals mGetFirstStatus, so observers of either LiveData
            // learn of the claim.
            getFirstState.value = false
            mGetFirstStatus.value = true
        })
    }

    /**
     * 领取指定类型的宝箱
     */
    fun saveBackThreeWelfare(boxType:String) {
        val request = mUserService.saveBackThreeWelfare(BoxReturnForm(boxType = boxType))
        handleResponse(request, makeSubscriber {
            // Stamps the requested type onto the returned bean so observers of boxGiftBean know
            // which box it is.
            it.boxType = boxType
            boxGiftBean.value = it
        })
    }

    /**
     *  请求获取折扣卡
     */
    fun drawDiscount() {
        //强行乐观更新本地数据
        returnBeanData.value?.welfareTwoVO?.drawDiscount = true

        // The flag above is set on the held object, not through setValue, so observers of
        // returnBeanData are not notified of it.
        val drawDiscount = mUserService.drawDiscount()
        drawDiscount.whatEver()
    }

    /**
     * 领取任务完成奖励
     */
    fun receiveTaskAward(taskCode:String){
        val request = mUserService.receiveTaskAward(BoxReturnForm(taskCode = taskCode))
        handleResponse(request, makeSubscriber {
            saveTaskSuccess.value = true
        })
    }
}
